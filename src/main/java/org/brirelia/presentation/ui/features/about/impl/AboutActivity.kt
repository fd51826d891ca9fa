/*
 * The whole screen is one WebView, with links opening inside it rather than in a browser.
 */
package org.brirelia.presentation.ui.features.about.impl

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity

/** Shows the link in the "content" extra. */
class AboutActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        // Without the extra, the view stays blank.
        intent.getStringExtra("content")?.let { webView.loadUrl(it) }
    }
}
