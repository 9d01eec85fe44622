/*
 * Receives JavaScript callbacks from the render WebView and decides when the page being loaded can
 * be rendered to output. Page-load callbacks mark the current URI finished and launch
 * checkWebViewRendered. Image callbacks go to onImageLoadedBlock along with this bridge. Rendering
 * starts only when the URI is finished, no WebView error is set and no images remain. It then
 * reports progress and renders the page, passing a pageRenderedCallback built from the same shared
 * state.
 */
package com.dorderio.app.network

import android.content.Intent
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.dorderio.app.model.PageSvgData
import com.dorderio.app.model.PrintOrder
import com.dorderio.app.model.Project
import com.dorderio.core.util.logInfo
import com.dorderio.core.util.uiContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * Mutable state arrives as Ref wrappers, sets, lists and arrays, so writes made here are seen by
 * the creator and by other callbacks holding the same objects.
 */
internal class RenderOnClientBridge(
    private val mutex: Mutex,
    private val progressFinishedUris: MutableSet<String>,
    private val loadingUri: Ref.ObjectRef<String>,
    private val renderJob: Ref.ObjectRef<Job?>,
    private val webViewError: Ref.BooleanRef,
    private val imagesLeft: Ref.IntRef,
    private val renderedUris: MutableSet<String>,
    private val pages: IntArray,
    private val loadingIndexInPages: Ref.IntRef,
    private val project: Project,
    private val service: DownloadProjectService,
    private val format: Format,
    private val mergePages: Boolean,
    private val singleFile: Boolean,
    private val webView: Ref.ObjectRef<WebView?>,
    private val intent: Intent,
    private val requestId: String,
    private val outputPath: String,
    private val svgDataForPage: Map<Long/*project.pages[*].id*/, PageSvgData>,
    private val outputName: String,
    private val loadedSvgs: Ref.BooleanRef,
    private val fontSources: Ref.IntRef,
    private val waitingFonts: Ref.IntRef,
    private val imageUrlsToReplace: Ref.IntRef,
    private val waitingUrlReplacements: Ref.IntRef,
    private val inProgressSnackbarWasShown: Ref.BooleanRef,
    private val progressUpdated: BooleanArray,
    private val outputFiles: MutableList<File>,
    private val orderId: Long,
    private val orderKey: String?,
    private val printOrder: PrintOrder?,
    private val sourceId: Long
) {
    /**
     * JavascriptInterface methods run on a WebView background thread, so this only records the URI
     * and launches the check in service.scope on uiContext().
     */
    @JavascriptInterface
    fun onPageLoaded() {
        logInfo("Client rendering onPageLoaded(), ${imagesLeft.element} images left")

        progressFinishedUris += loadingUri.element

        service.scope.launch(uiContext()) {
            checkWebViewRendered()
        }
    }

    @JavascriptInterface
    fun onImageLoadSuccess() {
        onImageLoaded(true)
    }

    @JavascriptInterface
    fun onImageLoadFail() {
        onImageLoaded(false)
    }

    /**
     * Success and failure take one path: the flag goes to onImageLoadedBlock with the mutex and
     * this bridge, and the launched Job is returned.
     */
    private fun onImageLoaded(success: Boolean) = service.scope.launch(uiContext()) {
        onImageLoadedBlock(
            success,
            service,
            requestId,
            intent,
            project,
            mutex,
            this@RenderOnClientBridge,
            webViewError,
            webView,
            imagesLeft
        )
    }

    suspend fun checkWebViewRendered() {
        // The error flag and image counter are read under the mutex. With imagesLeft at 1, nothing
        // happens until the last image reports; the URI must also be in progressFinishedUris.
        if (mutex.withLock { !webViewError.element && imagesLeft.element < 1 } && loadingUri.element in progressFinishedUris) {
            renderJob.element?.cancel()
            onWebViewRendered()
        }
    }

    suspend fun onWebViewRendered() {
        renderedUris += loadingUri.element

        val pageIndex = pages[loadingIndexInPages.element]
        val page = project.pages[pageIndex]

        logInfo("Client rendering finished loading WebView for page $pageIndex - ${loadingUri.element}")

        // The rendering stage sits halfway through this page's share of overall progress: index 1
        // of 4 pages gives (1 + 0.5) / 4 = 0.375.
        val progress = (loadingIndexInPages.element + 0.5f) / pages.size

        renderPage(
            service,
            requestId,
            loadedSvgs,
            svgDataForPage,
            pages,
            fontSources,
            waitingFonts,
            imageUrlsToReplace,
            waitingUrlReplacements,
            inProgressSnackbarWasShown,
            progressUpdated,
            project,
            progress,
            "loaded WebView for page $pageIndex, now rendering"
        )

        // False only for a merged multi-page PDF without singleFile; for example PDF, mergePages,
        // three pages and singleFile false yields false.
        val saveImmediately = (format != Format.PDF || !mergePages) || pages.size == 1 || singleFile

        // If webView has been set to null, such as after cancellation in RenderOnClientProgress,
        // nothing is rendered and the callback is never passed on.
        webView.element?.renderLoadedPage(
            service,
            intent,
            requestId,
            format,
            outputPath,
            project,
            pageIndex,
            svgDataForPage.getValue(page.id).render(page),
            outputName,
            saveImmediately,
            pageRenderedCallback(
                outputFiles,
                service,
                loadingIndexInPages,
                pages,
                format,
                pageIndex,
                page,
                requestId,
                saveImmediately,
                webView,
                orderId,
                intent,
                orderKey,
                printOrder,
                project,
                loadedSvgs,
                svgDataForPage,
                fontSources,
                waitingFonts,
                imageUrlsToReplace,
                waitingUrlReplacements,
                inProgressSnackbarWasShown,
                progressUpdated,
                loadingUri,
                imagesLeft,
                renderJob,
                sourceId,
                renderedUris,
                mutex,
                webViewError
            )
        )
    }
}
