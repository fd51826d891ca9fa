/*
 * Holds the URL to show and loads it once the WebView exists, either at once or when the view is
 * created.
 */
package org.brirelia.presentation.ui.activities.useful

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment

/**
 * The reader: shows a material's page in a WebView.
 */
class UsefulFragment : Fragment() {
    private var usefulUrl: String? = null
    private var webView: WebView? = null

    fun setUsefulUrl(url: String) {
        usefulUrl = url
    }

    /**
     * Loads at once only if the view exists; otherwise the URL waits for onCreateView.
     */
    fun loadUseful(url: String) {
        usefulUrl = url
        webView?.loadUrl(url)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        webView = WebView(inflater.context).apply {
            webViewClient = WebViewClient()
            usefulUrl?.let { loadUrl(it) }
        }
        return webView!!
    }

    override fun onDestroyView() {
        // With the reference gone, a later loadUseful only stores the URL until a new view is
        // made.
        webView = null
        super.onDestroyView()
    }

    companion object {
        fun getInstance() = UsefulFragment()
    }
}
