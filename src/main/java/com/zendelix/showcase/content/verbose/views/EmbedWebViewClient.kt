package com.zendelix.showcase.content.verbose.views

import android.webkit.WebView
import android.webkit.WebViewClient

/** Fades the web view in once its page has loaded. */
class EmbedWebViewClient(private val webView: WebView) : WebViewClient() {

    override fun onPageFinished(view: WebView, url: String) {
        webView.animate().alpha(1f)
    }
}
