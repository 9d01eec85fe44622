/*
 * Handles one image finishing during client rendering. A failure sends a notice only if
 * waitForWebView returns true and cancelNotification returns false. Each call then decrements the
 * shared pending-image count under webViewMutex, and a success asks the callback to check
 * rendering.
 */
package com.dorderio.app.network

import android.content.Intent
import android.webkit.WebView
import com.dorderio.app.model.Project
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.util.logInfo
import com.dorderio.wattpadcovers.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

suspend fun renderOnClientImageLoaded(
    success: Boolean,
    service: DownloadProjectService,
    requestId: String,
    intent: Intent,
    project: Project,
    webViewMutex: Mutex,
    callback: RenderOnClient14Callback,
    webViewError: Ref.BooleanRef,
    webView: Ref.ObjectRef<WebView>,
    waitingForImagesToLoadViaJs: Ref.IntRef,
) {
    if (!success) {
        val webViewOk = waitForWebView(webViewMutex, webViewError, webView)

        if (webViewOk && !service.cancelNotification(requestId))
            service.notifyFailed(
                intent,
                requestId,
                getFormattedString(R.string.failed_to_download_s, project.title)
            )
    }

    // Holds the count from before the decrement
    var left = 0
    webViewMutex.withLock {
        // Post-decrement: with 3 pending, left gets 3 and the count drops to 2, so the log reports
        // 2 left.
        left = waitingForImagesToLoadViaJs.element--
    }

    logInfo("Client rendering onImageLoaded(success: $success), ${left - 1} left")

    if (success)
        callback.checkWebViewRendered()
}
