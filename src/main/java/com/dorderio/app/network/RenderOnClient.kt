/*
 * Renders the chosen project pages on the device by loading each page's SVG into an offscreen
 * WebView, one page at a time. run builds the WebView and a set of shared mutable refs: page
 * index, current URI, error flag, watchdog job and loaded-URI sets. It hands those same refs to
 * the JavaScript interface, the load callback and the WebViewClient, then starts the first page.
 * loadNextUri sizes the view for a page, launches a watchdog coroutine and loads the SVG, and
 * startLoadNextUri exposes that step to other classes. notifyWebViewError tears down the WebView
 * once, under the mutex.
 */
package com.dorderio.app.network

import android.content.Intent
import android.graphics.Color
import android.os.CancellationSignal
import android.view.View
import android.webkit.WebView
import com.dorderio.app.activity.main.ConcurrentSets
import com.dorderio.app.model.PageSvgData
import com.dorderio.app.model.PrintOrder
import com.dorderio.app.model.Project
import com.dorderio.app.utilities.App
import com.dorderio.app.utilities.toPixels
import com.dorderio.core.util.backgroundDispatcher
import com.dorderio.core.util.createWebView
import com.dorderio.core.util.fileToUri
import com.dorderio.core.util.logInfo
import com.dorderio.core.util.mainDispatcher
import com.dorderio.core.util.setLoadCallback
import java.io.File
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Holds the settings and counters for one render request; the Ref wrappers let this class and its
 * collaborators read and change the same values.
 */
class RenderOnClient(
    private val service: DownloadProjectService,
    private val shareToPackage: String?,
    private val transparent: Boolean,
    private val webViewMutex: Mutex,
    private val pages: IntArray,
    private val project: Project,
    private val format: Format,
    private val zip: Boolean,
    private val split: Boolean,
    private val intent: Intent,
    private val requestId: String,
    private val quality: String?,
    private val svgDataForPage: Map<Long, PageSvgData>,
    private val loadedSvgs: Ref.BooleanRef,
    private val fontSources: Ref.IntRef,
    private val waitingFonts: Ref.IntRef,
    private val imageUrlsToReplace: Ref.IntRef,
    private val waitingUrlReplacements: Ref.IntRef,
    private val inProgressSnackbarWasShown: Ref.BooleanRef,
    private val progressUpdated: BooleanArray,
    private val startTimeMs: Long,
    private val printOrder: PrintOrder?
) {
    suspend fun run() {
        // Wrapped in a ref so notifyWebViewError can null it and every holder of the ref then
        // skips its safe calls.
        val webView = Ref.ObjectRef<WebView?>().apply { element = createWebView(service) }
        val pageIndex = Ref.IntRef()
        // Stays empty until loadNextUri stores the current page's SVG URI.
        val loadingUri = Ref.ObjectRef<String>().apply { element = "" }
        val overlay = ArrayList<File>()

        // Only the two Wattpad package names map to "wattpad"; any other package, or null, gives
        // null.
        val platform: String? = when (shareToPackage) {
            App.WATTPAD.packageName, App.WATTPAD_BETA.packageName -> "wattpad"
            else -> null
        }

        // Shared error flag, set once by notifyWebViewError.
        val webViewError = Ref.BooleanRef()
        val waitingForImagesToLoadViaJs = Ref.IntRef()
        // The collaborators share these sets, so they use concurrent implementations rather than
        // plain hash sets.
        val fontSourcesAlreadyApplied = ConcurrentSets.newSet<String>()
        val jsImageSourcesAlreadyApplied = ConcurrentSets.newSet<String>()
        val loadedUris = ConcurrentSets.newSet<String>()
        val timeout = Ref.ObjectRef<Job?>()

        service.startRenderMonitor(CancellationSignal())

        // The interface is exposed to page scripts under the name "Android" and is added before
        // any loadUrl, so the first page already sees it. Its 30-second timeout matches the value
        // run passes to the first load.
        webView.element?.addJavascriptInterface(
            WebViewJsInterface(
                webViewMutex = webViewMutex,
                jsImageSourcesAlreadyApplied = jsImageSourcesAlreadyApplied,
                loadingUri = loadingUri,
                timeout = timeout,
                webViewError = webViewError,
                waitingForImagesToLoadViaJs = waitingForImagesToLoadViaJs,
                loadedUris = loadedUris,
                pages = pages,
                pageIndex = pageIndex,
                project = project,
                service = service,
                format = format,
                zip = zip,
                split = split,
                webView = webView,
                intent = intent,
                requestId = requestId,
                quality = quality,
                svgDataForPage = svgDataForPage,
                platform = platform,
                loadedSvgs = loadedSvgs,
                fontSources = fontSources,
                waitingFonts = waitingFonts,
                imageUrlsToReplace = imageUrlsToReplace,
                waitingUrlReplacements = waitingUrlReplacements,
                inProgressSnackbarWasShown = inProgressSnackbarWasShown,
                progressUpdated = progressUpdated,
                overlay = overlay,
                startTimeMs = startTimeMs,
                shareToPackage = shareToPackage,
                printOrder = printOrder,
                timeoutSeconds = 30L
            ),
            "Android"
        )

        // The load callback gets the same refs as the JavaScript interface, so both see one page
        // index and one error flag.
        webView.element?.setLoadCallback(callback = WebViewRenderCallback(fontSourcesAlreadyApplied, loadingUri, webView, webViewError, service, requestId, pages, pageIndex, loadedSvgs, svgDataForPage, fontSources, waitingFonts, imageUrlsToReplace, waitingUrlReplacements, inProgressSnackbarWasShown, progressUpdated, project))
        // A transparent request leaves the view's background see-through; otherwise pages render
        // on white.
        webView.element?.setBackgroundColor(if (transparent) Color.TRANSPARENT else Color.WHITE)
        webView.element?.webViewClient = RenderWebViewClient(project, pages, pageIndex, service, requestId, intent, webViewMutex, webViewError, webView)

        // pageIndex starts at 0, so this loads the page named by pages[0].
        loadNextUri(30L, loadedUris, pages, pageIndex, project, loadingUri, svgDataForPage, waitingForImagesToLoadViaJs, webView, timeout, service, intent, requestId, webViewMutex, webViewError)
    }

    companion object {
        suspend fun startLoadNextUri(
            pages: IntArray,
            pageIndex: Ref.IntRef,
            project: Project,
            loadingUri: Ref.ObjectRef<String>,
            svgDataForPage: Map<Long, PageSvgData>,
            waitingForImagesToLoadViaJs: Ref.IntRef,
            webView: Ref.ObjectRef<WebView?>,
            timeout: Ref.ObjectRef<Job?>,
            service: DownloadProjectService,
            timeoutSeconds: Long,
            loadedUris: MutableSet<String>,
            requestId: String,
            intent: Intent,
            webViewMutex: Mutex,
            webViewError: Ref.BooleanRef
        ) {
            // Public entry point that passes its arguments straight to loadNextUri in its own
            // parameter order.
            loadNextUri(timeoutSeconds, loadedUris, pages, pageIndex, project, loadingUri, svgDataForPage, waitingForImagesToLoadViaJs, webView, timeout, service, intent, requestId, webViewMutex, webViewError)
        }

        suspend fun notifyWebViewErrorWithLock(
            mutex: Mutex,
            webViewError: Ref.BooleanRef,
            webView: Ref.ObjectRef<WebView?>
        ): Boolean {
            // Public wrapper over notifyWebViewError, which takes the mutex itself.
            return notifyWebViewError(mutex, webViewError, webView)
        }

        private suspend fun loadNextUri(
            timeoutSeconds: Long,
            loadedUris: MutableSet<String>,
            pages: IntArray,
            pageIndex: Ref.IntRef,
            project: Project,
            loadingUri: Ref.ObjectRef<String>,
            svgDataForPage: Map<Long, PageSvgData>,
            waitingForImagesToLoadViaJs: Ref.IntRef,
            webView: Ref.ObjectRef<WebView?>,
            timeout: Ref.ObjectRef<Job?>,
            service: DownloadProjectService,
            intent: Intent,
            requestId: String,
            webViewMutex: Mutex,
            webViewError: Ref.BooleanRef
        ) {
            // pages holds indexes into project.pages, and pageIndex indexes pages; either index
            // out of range throws.
            val page = pages[pageIndex.element]
            val projectPage = project.pages[page]
            // Turning the file into a URI runs on the background dispatcher, off the caller's
            // thread.
            val svgUri = withContext(backgroundDispatcher) { fileToUri(projectPage.svgFile).toString() }
            loadingUri.element = svgUri
            // getValue throws if svgDataForPage has no entry for this page id.
            val svgData = svgDataForPage.getValue(projectPage.id)
            waitingForImagesToLoadViaJs.element = svgData.height
            val svgSize = svgData.getSvgResult(projectPage).size
            // toPixels is called with 300f, and the result is rounded to the nearest whole pixel,
            // for example 2550.4 becomes 2550.
            val w = toPixels(svgSize.width, projectPage.unit, 300f).roundToInt()
            val h = toPixels(svgSize.height, projectPage.unit, 300f).roundToInt()

            webView.element?.apply {
                // An offscreen WebView has no parent to size it, so it is measured and laid out by
                // hand at exactly w by h.
                measure(
                    View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY)
                )
                layout(0, 0, measuredWidth, measuredHeight)
            }

            // The watchdog gets this page's URI as a fixed value, even after loadingUri moves on
            // to a later page.
            val svgUriCopy = svgUri
            logInfo("Client rendering about to load WebView for page $page")

            // Watchdog for this page load
            timeout.element = service.scope.launch(mainDispatcher) {
                loadNextUriBlock(timeoutSeconds, loadedUris, svgUriCopy, service, requestId, intent, webViewMutex, webViewError, webView)
            }

            // The load starts only after the watchdog is running, so a load that never finishes is
            // still timed.
            webView.element?.loadUrl(loadingUri.element)
        }

        private suspend fun notifyWebViewError(
            mutex: Mutex,
            webViewError: Ref.BooleanRef,
            webView: Ref.ObjectRef<WebView?>
        ): Boolean {
            mutex.withLock {
                // Checking and setting the flag under the lock means only the first caller
                // destroys the view and gets true; later callers get false.
                if (!webViewError.element) {
                    webViewError.element = true
                    webView.element?.destroy()
                    // Clearing the ref after destroy keeps other holders from calling into the
                    // destroyed WebView.
                    webView.element = null

                    return true
                }
                return false
            }
        }
    }
}
