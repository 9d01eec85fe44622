/*
 * Drives a one-page-at-a-time rendering loop for a project download. A shared index (Ref.IntRef)
 * marks the current position in pages, and each successfully rendered file is appended to the
 * shared files list. After the last page, the web view is released and the output is finalised. It
 * either completes the download directly with the last file, or merges every collected file into
 * one document named after the project title.
 */
package com.dorderio.app.network

import android.content.Intent
import android.webkit.WebView
import com.dorderio.app.LogBuilder
import com.dorderio.app.model.PageSvgData
import com.dorderio.app.model.PrintOrder
import com.dorderio.app.model.Project
import com.dorderio.app.model.ProjectPage
import com.dorderio.app.utilities.mergePdfs
import com.dorderio.core.util.logI
import com.dorderio.core.util.logW
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Mutex
import kotlin.jvm.internal.Ref

// Receives each page rendered by the web view (null when rendering failed), then renders the next page or completes the download
private suspend fun onWebViewRendered(
    file: File?,
    files: MutableList<File>,
    downloadProjectService: DownloadProjectService,
    loadingIndexInPages: Ref.IntRef,
    pages: IntArray,
    format: Format,
    page: Int,
    projectPage: ProjectPage,
    requestId: String,
    renderDirectlyToExternalFile: Boolean,
    webView: Ref.ObjectRef<WebView?>,
    startTimeMs: Long,
    intent: Intent?,
    shareToPackage: String?,
    printOrder: PrintOrder?,
    project: Project,
    loadedSvgs: Ref.BooleanRef,
    svgDataForPage: Map<Long, PageSvgData>,
    fontSources: Ref.IntRef,
    waitingFonts: Ref.IntRef,
    imageUrlsToReplace: Ref.IntRef,
    waitingUrlReplacements: Ref.IntRef,
    inProgressSnackbarWasShown: Ref.BooleanRef,
    progressUpdated: BooleanArray,
    loadingUri: Ref.ObjectRef<String?>,
    waitingForImagesToLoadViaJs: Ref.IntRef,
    timeout: Ref.ObjectRef<Job?>,
    timeoutSeconds: Long,
    loadedUris: Set<String>,
    webViewMutex: Mutex,
    webViewError: Ref.BooleanRef
) {
    if (file != null) {
        files += file
        // The fraction uses the index before it is advanced, so it counts this page as done; with
        // 4 pages and index 0 it reports 0.25.
        downloadProjectService.onWebViewRenderProgress(requestId, loadedSvgs, svgDataForPage, pages, fontSources, waitingFonts, imageUrlsToReplace, waitingUrlReplacements, inProgressSnackbarWasShown, progressUpdated, project, (loadingIndexInPages.element + 1f) / pages.size, "rendered $format for page $page")
    }

    if (file == null) {
        logW("Client rendering failed to render $format for page $page with ID ${projectPage.id}")
        // On failure the index is not advanced and no further page is requested, so the loop ends
        // here.
        downloadProjectService.onRenderFailed(requestId)
    } else {
        // Advanced only after a successful render, so the index always equals the number of
        // finished pages.
        loadingIndexInPages.element++

        if (loadingIndexInPages.element < pages.size) {
            // The same Ref holders are passed on, so the next callback sees the updated index and
            // web view.
            onWebviewRenderNextPage(pages, loadingIndexInPages, project, loadingUri, svgDataForPage, waitingForImagesToLoadViaJs, webView, timeout, downloadProjectService, timeoutSeconds, loadedUris, requestId, intent, webViewMutex, webViewError)
        } else {
            LogBuilder.report(StringBuilder("Client rendering finished to render ").append(format).append(" for all pages"), if (renderDirectlyToExternalFile) ", trying to complete download request now" else "")
            webView.element?.destroy()
            // Nulled after destroy so later code cannot reuse the destroyed web view.
            webView.element = null

            if (renderDirectlyToExternalFile) {
                // Converts milliseconds to seconds, e.g. 2500 becomes 2.5.
                fun Long.inS() = this / 1000.0

                logI("Client rendering completing download request after ${(System.currentTimeMillis() - startTimeMs).inS()} seconds")
                // Passes the path and name of the last rendered file together with the full list.
                DownloadProjectService.completeDownload(downloadProjectService, intent, format, file.path, file.name, shareToPackage, printOrder, requestId, files)
            } else {
                downloadProjectService.onWebViewRenderProgress(requestId, loadedSvgs, svgDataForPage, pages, fontSources, waitingFonts, imageUrlsToReplace, waitingUrlReplacements, inProgressSnackbarWasShown, progressUpdated, project, 1f, "rendered $format for all pages, merging ${files.size} files")
                // onPdfMerged builds the callback that runs once the merge, launched in the
                // service scope, finishes.
                mergePdfs(downloadProjectService, files, project.title, downloadProjectService.scope, onPdfMerged(startTimeMs, downloadProjectService, intent, format, shareToPackage, printOrder, requestId))
            }
        }
    }
}
