/*
 * Maps WebView load progress for the current page onto overall export progress and destroys the
 * WebView on cancellation. At 100% it marks the URI finished and asks the page to call
 * Android.onPageLoaded once loaded. It shares loadingUri and progressFinishedUris with the render
 * bridge.
 */
package com.dorderio.app.network

import android.webkit.WebView
import com.dorderio.app.activity.main.runJs
import com.dorderio.app.model.PageSvgData
import com.dorderio.app.model.Project
import kotlin.jvm.internal.Ref

internal class RenderOnClientProgress(
    private val progressFinishedUris: MutableSet<String>,
    private val loadingUri: Ref.ObjectRef<String>,
    private val webView: Ref.ObjectRef<WebView?>,
    private val webViewError: Ref.BooleanRef,
    private val service: DownloadProjectService,
    private val requestId: String,
    private val pages: IntArray,
    private val loadingIndexInPages: Ref.IntRef,
    private val loadedSvgs: Ref.BooleanRef,
    private val svgDataForPage: Map<Long/*project.pages[*].id*/, PageSvgData>,
    private val fontSources: Ref.IntRef,
    private val waitingFonts: Ref.IntRef,
    private val imageUrlsToReplace: Ref.IntRef,
    private val waitingUrlReplacements: Ref.IntRef,
    private val inProgressSnackbarWasShown: Ref.BooleanRef,
    private val progressUpdated: BooleanArray,
    private val project: Project
) : (Int) -> Unit {
    override fun invoke(newProgress: Int) {
        // Once a URI is marked finished, further reports are dropped, so repeated 100% updates
        // inject the script only once.
        if (loadingUri.element in progressFinishedUris)
            return

        if (webView.element == null && !webViewError.element)
            service.setLoading(true)

        // Clearing the shared reference makes later webView.element calls skip the destroyed view.
        if (service.isCancelled(requestId)) {
            webView.element?.destroy()
            webView.element = null
        } else if (!webViewError.element) {
            // Loading fills at most 45% of one page's share: 100% at index 0 of 2 pages gives (100
            // * 0.9 / 200 + 0) / 2 = 0.225, below the 0.25 that rendering reports.
            val progress =
                (newProgress * 0.9f / 200f + loadingIndexInPages.element) / pages.size
            val pageIndex = pages[loadingIndexInPages.element]

            updateProgress(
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
                "loading WebView $newProgress% for page $pageIndex - ${loadingUri.element}"
            )

            if (newProgress >= 100) {
                progressFinishedUris += loadingUri.element

                // The script handles a document that has already finished loading and one still
                // loading, calling onPageLoaded once either way.
                webView.element?.runJs("if(document.readyState === 'complete') { Android.onPageLoaded(); } else { window.addEventListener('load', function () { Android.onPageLoaded(); }, false); }")
            }
        }
    }
}
