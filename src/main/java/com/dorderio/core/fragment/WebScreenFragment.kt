/*
 * Hosts a WebView inside a screen fragment, loading either the URL from the fragment's text extra
 * or HTML strings, and shows a loading indicator only when a page takes longer than a short delay.
 * setupWebView attaches a page-load client that hides the indicator, reports finished pages,
 * upgrades http links on Android P and later, and asks subclasses whether to handle other links.
 * When the layout has a scroll view, a JavaScript bridge is also attached. In nested layouts,
 * injected HTML gets a script that sends anchor-link clicks to that bridge, which scrolls the
 * enclosing scroll view. resetWebView swaps in a fresh WebView at the same position in its parent.
 */
package com.dorderio.core.fragment

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.Keep
import androidx.lifecycle.lifecycleScope
import com.dorderio.core.R
import com.dorderio.core.base.colorToHexOpaque
import com.dorderio.core.base.dpToPx
import com.dorderio.core.base.FILES_DIRECTORY
import com.dorderio.core.base.getString2
import com.dorderio.core.base.setOverScrollEnabled
import com.dorderio.core.base.textColorPrimary
import com.dorderio.core.util.LazyViewBinder
import com.dorderio.core.util.applyWebViewStyle
import com.dorderio.core.util.createWebView
import com.dorderio.core.util.fileToUri
import com.dorderio.core.util.launchWithScope
import com.dorderio.core.util.textExtra

abstract class WebScreenFragment : ScreenFragment() {

    /**
     * Assigned in onViewCreated and replaced by resetWebView, so it must not be touched before the
     * view exists.
     */
    protected lateinit var webView: WebView
        private set
    /**
     * True while a delayed show is pending or shown; the posted callback checks it so a page that
     * finishes quickly never shows the indicator.
     */
    private var loading = false

    /**
     * Nullable because layouts may lack the scroll view; its presence decides whether the
     * JavaScript bridge is added.
     */
    private val sv: ViewGroup? by LazyViewBinder(this, R.id.sv, true)

    override val layoutId: Int
        get() = if (nested) R.layout.fragment_webview_nested else R.layout.fragment_webview

    override val menuId: Int
        get() = 0

    protected abstract fun shouldOverrideUrl(url: String): Boolean

    protected open val url: String?
        get() = textExtra

    companion object {
        private const val PROGRESS_DELAY_MS = 500L
        /**
         * Non-greedy match of href="#id"; group 1 is the anchor id without the hash.
         */
        private val HREF_ANCHOR_REGEX by lazy { """href="#(.*?)"""".toRegex() }
    }

    protected open val backgroundColor: Int
        get() = Color.WHITE

    protected open val nested: Boolean
        get() = false

    protected open val disableCache: Boolean
        get() = false

    protected open fun isBackDisabled(): Boolean = false

    protected fun loadHtml(html: String) {
        loadHtmlWithBaseUrl(FILES_DIRECTORY.fileToUri().toString(), html)
    }

    protected fun loadHtmlWithBaseUrl(baseUrl: String?, html: String?) {
        html?.let {
            var newHtml = it
            // Only full documents starting with this exact, case-sensitive doctype get the scroll
            // script and handlers.
            if (nested && newHtml.startsWith("<!DOCTYPE html>")) {
                newHtml = it.replace(
                    "</head>",
                    """<script type="text/javascript">function scrollTo(id){
    ScrollView.scrollTo(document.getElementById(id).getBoundingClientRect().top);
}</script></head>"""
                )

                // For example, href="#intro" becomes href="#intro" onClick="scrollTo('intro')",
                // since $0 is the whole match and $1 the id.
                newHtml = newHtml.replace(HREF_ANCHOR_REGEX, "$0 onClick=\"scrollTo('$1')\"")
            }

            webView.loadDataWithBaseURL(baseUrl, newHtml, "text/html", "utf-8", null)

            // Resets the scroll offset so new content does not open at the previous position.
            webView.scrollTo(0, 0)
        }
    }

    protected fun loadUrl(url: String) {
        if (!TextUtils.isEmpty(url))
            webView.loadUrl(url)
    }

    protected open fun onPageLoaded(url: String) {}

    protected fun resetWebView() {
        launchWithScope(lifecycleScope) {
            setLoadingVisibility(View.VISIBLE)

            // Get WebView layout params
            val layoutParams = webView.layoutParams
            // The index and layout params are captured before removal so the replacement takes the
            // same slot and size.
            val webViewParent = webView.parent as ViewGroup
            val index = webViewParent.indexOfChild(webView)

            // Remove the current web view
            webViewParent.removeViewAt(index)
            webView.destroy()

            // Get a fresh web view
            webView = createWebView(activity ?: return@launchWithScope)
            // Configured before being added, so the client and bridge are in place before any
            // load.
            setupWebView()

            // Use previous layout params to add the new web view
            webViewParent.addView(webView, index, layoutParams)
        }
    }

    protected open fun setupWebView() {
        val addScrollViewCallback = sv != null

        webView.apply {
            if (addScrollViewCallback) {
                // Lets in-page anchor links scroll the enclosing scroll view
                addJavascriptInterface(ScrollViewInterface(), "ScrollView")
            }

            applyWebViewStyle(
                backgroundColor = backgroundColor
            )

            webViewClient = PageLoadClient()

            if (disableCache)
                settings.setCacheMode(WebSettings.LOAD_NO_CACHE)

            setLoadingVisibility(View.VISIBLE)
        }
    }

    protected fun showLoadError() {
        // Uses a null base URL and colours the message with the theme's primary text colour as
        // opaque hex.
        loadHtmlWithBaseUrl(null, "<br/><br/><br/><br/><p><center><font color='${activity.textColorPrimary.colorToHexOpaque}'>${getString2(R.string.terrible_failure)}</font></center></p>")
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        webView = requireView().findViewById(R.id.wv)

        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        setupWebView()

        if (nested)
            sv?.setOverScrollEnabled()

        url?.let { loadUrl(it) }
    }

    /**
     * Worked timing: a VISIBLE request at 0 ms schedules a show at 500 ms; if the page finishes at
     * 300 ms, loading is cleared and the callback does nothing. Further VISIBLE requests while one
     * is pending are ignored.
     */
    override fun setLoadingVisibility(visibility: Int) {
        val loadingView = loadingView() ?: return
        if (visibility != View.VISIBLE) {
            loading = false
            super.setLoadingVisibility(visibility)
        } else if (!loading && loadingView.visibility != View.VISIBLE) {
            // Start loading at an arbitrary time, cancelling if it's done loading already, and showing the loading view only if it hasn't already finished
            loading = true
            loadingView.postDelayed(
                {
                    if (loading)
                        super.setLoadingVisibility(visibility)
                },
                PROGRESS_DELAY_MS
            )
        }
    }

    override fun onBackPressed(): Boolean {
        // Back first walks the WebView history, unless the subclass disables it; otherwise it
        // falls through to the fragment's handling.
        return if (webView.canGoBack() && !isBackDisabled()) {
            webView.goBack()
            true
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroyView() {
        // skipViewLifecycle gates all three WebView lifecycle forwards.
        if (!skipViewLifecycle())
            webView.destroy()
        super.onDestroyView()
    }

    override fun onPause() {
        if (!skipViewLifecycle())
            webView.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (!skipViewLifecycle())
            webView.onResume()
    }

    private inner class PageLoadClient : WebViewClient() {
        private var displayingPage = false

        private fun upgradeToHttps(url: String) = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P &&
                url.startsWith("http://", true) && run {
            loadUrl(url.replace("http://", "https://", true))
            true
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            setLoadingVisibility(View.GONE)
            onPageLoaded(url)
            // Set after the first finished page, so later errors no longer replace the content.
            displayingPage = true
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            super.onReceivedError(view, request, error)
            setLoadingVisibility(View.GONE)
            // The error page replaces content only for a main-frame error before any page has
            // finished loading. Other errors just hide the spinner.
            if (!displayingPage && request.isForMainFrame) showLoadError()
        }

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            // A null request URL gives false. After an upgrade, the subclass is not consulted and
            // the result is false. Otherwise the subclass decides.
            return request.url?.let {
                !upgradeToHttps(it.toString()) &&
                    shouldOverrideUrl(request.url.toString())
            } ?: false
        }

    }

    /**
     * Exposed to page scripts as ScrollView, and only registered when the scroll view exists.
     */
    private inner class ScrollViewInterface {
        @JavascriptInterface
        @Keep
        fun scrollTo(anchorOffsetDp: Int) {
            // Bridge calls arrive off the UI thread, so the view work is posted to it.
            webView.post {
                sv?.getChildAt(0)?.let { it as? ViewGroup }?.let { child ->
                    val viewsBeforeWebView = mutableListOf<View>().apply {
                        (0 until child.childCount).forEach {
                            add(child.getChildAt(it))
                        }
                    }
                    .takeWhile {
                        it != webView
                    }

                    // Sums the heights of the siblings that precede the WebView. For example,
                    // siblings of 100 and 50 px give 150, and an anchor at 20 adds 20 dp converted
                    // to pixels.
                    val webViewY = viewsBeforeWebView.fold(0) { acc, next -> acc + next.height }

                    sv?.scrollTo(0, webViewY + anchorOffsetDp.dpToPx)
                }
            }
        }
    }
}
