/*
 * Suspends for timeoutSeconds, then checks whether uriPendingOnPageFinished has reached
 * loadedPageUris. If it has not and waitForWebView returns true, it logs the timeout and fails the
 * download through the service, unless the request is already done.
 */
package com.dorderio.app.network

import android.content.Intent
import android.webkit.WebView
import com.dorderio.core.util.logMessage
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex

internal suspend fun loadNextUri(
    timeoutSeconds: Long,
    loadedPageUris: Set<String>,
    uriPendingOnPageFinished: String,
    service: DownloadProjectService, requestId: String, intent: Intent,
    webViewMutex: Mutex, webViewError: Ref.BooleanRef, webView: Ref.ObjectRef<WebView?>
) {
    // The wait is given in seconds and converted to milliseconds, so 30 seconds becomes a 30000 ms
    // delay.
    delay(TimeUnit.SECONDS.toMillis(timeoutSeconds))

    val pageUri = uriPendingOnPageFinished

    // A page that finished loading during the delay skips the WebView check entirely.
    if (pageUri !in loadedPageUris) {
        val timedOut = waitForWebView(webViewMutex, webViewError, webView)

        if (timedOut) {
            logMessage("Client rendering WebView loading timed out, not responding after $timeoutSeconds seconds")

            if (!service.isDone(requestId))
                service.failDownload(intent)
        }
    }
}
