/*
 * Thin wrappers over android.util.Log so every line uses one tag.
 */
package org.brirelia.presentation.ui.utils

import android.util.Log

/** Logs under the app's tag. */
object L {
    private const val TAG = "Brirelia"

    fun e(message: String) {
        Log.e(TAG, message)
    }

    fun d(message: String) {
        Log.d(TAG, message)
    }
}
