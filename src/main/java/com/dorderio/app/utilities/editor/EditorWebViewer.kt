package com.dorderio.app.utilities.editor

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.webkit.WebView

/**
 * Holds the WebView that runs the editor, so that it outlives one editor screen; a lost render
 * process gets a new one (see EditorWebViewClient).
 */
object EditorWebViewer {
    private var webView: WebView? = null

    fun getWebView(): WebView? = webView

    fun setWebView(view: WebView?) {
        webView = view
    }

    /** A new editor WebView for [context], which replaces the one held. */
    @SuppressLint("SetJavaScriptEnabled")
    fun create(context: Context): WebView = WebView(context).also {
        it.settings.javaScriptEnabled = true
        it.settings.domStorageEnabled = true
        it.webViewClient = EditorWebViewClient()
        webView = it
    }

    /** Takes [view] out of its layout and frees it. */
    fun destroy(view: WebView) {
        (view.parent as? ViewGroup)?.removeView(view)
        view.destroy()
        if (webView === view) webView = null
    }

    /** Frees the held WebView, so the next editor starts afresh. */
    fun reset() {
        webView?.let { destroy(it) }
    }
}
