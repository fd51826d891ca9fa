/*
 * Callback for opening a material by its URL.
 */
package org.brirelia.presentation.ui.activities.useful.listeners

interface UsefulOpenListener {
    fun onOpenUseful(usefulUrl: String)
}
