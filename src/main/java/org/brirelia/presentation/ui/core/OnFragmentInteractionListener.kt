/*
 * Callbacks a fragment uses to reach its host: pass data, toggle loading.
 */
package org.brirelia.presentation.ui.core

import android.os.Bundle

interface OnFragmentInteractionListener {
    fun onFragmentInteraction(id: Int, `object`: Bundle)

    fun showLoading(isProgress: Boolean)
}
