/*
 * Hides the soft keyboard shown for the window of the given view; a null view makes the call do
 * nothing.
 */
package org.brirelia.presentation.ui.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object SystemUtils {
    fun hideKeyboard(view: View?) {
        if (view == null) return
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
