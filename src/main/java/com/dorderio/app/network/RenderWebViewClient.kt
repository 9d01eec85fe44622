/*
 * A WebViewClient that turns WebView load errors into download outcomes. Both onReceivedError
 * overloads feed one reporting method. That method logs connection errors (host lookup, timeout,
 * connect) as warnings and cancels their URL; any other error is logged together with the current
 * page's ID. It then launches a coroutine on uiContext, and if waitForWebView returns true and the
 * request is not done, it shows a failure notification for connection errors or fails the download
 * otherwise.
 */
package com.dorderio.app.network

import android.annotation.TargetApi
import android.content.Intent
import android.os.Build
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dorderio.app.model.Project
import com.dorderio.core.util.logError
import com.dorderio.core.util.logWarning
import com.dorderio.core.util.uiContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import com.dorderio.core.base.getFormattedString
import com.dorderio.wattpadcovers.R

internal class RenderWebViewClient(
    val project: Project,
    val pageIds: IntArray,
    val pageIndex: Ref.IntRef,
    private val service: DownloadProjectService,
    private val requestId: String,
    private val intent: Intent,
    private val webViewMutex: Mutex,
    private val webViewError: Ref.BooleanRef,
    private val webView: Ref.ObjectRef<WebView?>
) : WebViewClient() {
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) =
        reportRenderError(failingUrl, description, errorCode)

    /**
     * This overload takes a WebResourceRequest, which the platform supplies from API 23 (M).
     */
    @TargetApi(Build.VERSION_CODES.M)
    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        // Errors from subresources are ignored, so only main-frame failures are reported; a null
        // request is still reported.
        if (request?.isForMainFrame == false) return
        reportRenderError(request?.url?.toString(), error?.description, error?.errorCode ?: ERROR_UNKNOWN)
    }

    private fun reportRenderError(u: String?, msg: CharSequence?, code: Int) {
        val isConnectionError: Boolean

        when (code) {
            ERROR_HOST_LOOKUP, ERROR_TIMEOUT, ERROR_CONNECT -> {
                isConnectionError = true
                u?.let { cancelLoad(it) }
                logWarning(Exception("Client rendering WebView Connection Error: $code -- $msg : $u"))
            }
            else -> {
                isConnectionError = false
                // pageIndex selects an entry of pageIds, which in turn indexes project.pages; with
                // pageIndex 1 and pageIds [4, 7], the ID comes from pages[7].
                logError(Exception("Client rendering WebView Error for page ID ${project.pages[pageIds[pageIndex.element]].id}: $code -- $msg : $u"))
            }
        }

        // The decision is made later on uiContext, so the flag is captured now for use in the
        // coroutine.
        service.scope.launch(uiContext) {
            if (waitForWebView(webViewMutex, webViewError, webView)) {
                if (!service.isDone(requestId))
                    // Connection failures only notify the user by title, while any other error
                    // fails the whole download.
                    if (isConnectionError)
                        service.showNotification(
                            intent,
                            requestId,
                            getFormattedString(R.string.failed_to_download_s, project.title)
                        )
                    else
                        service.failDownload(intent)
            }
        }
    }
}
