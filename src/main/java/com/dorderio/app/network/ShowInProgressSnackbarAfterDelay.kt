/*
 * After a two-second wait, sends an initial rendering-progress update unless the SVGs have already
 * loaded. The Ref holders and arrays are shared mutable state passed straight through to
 * updateRenderingProgress. Any changes other code makes to them before the delay ends are
 * therefore seen here.
 */
package com.dorderio.app.network

import com.dorderio.app.model.PageSvgData
import com.dorderio.app.model.Project
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

suspend fun showInProgressSnackbarAfterDelay(
    loadedSvgs: Ref.BooleanRef,
    service: DownloadProjectService,
    requestId: String,
    svgDataForPage: MutableMap<Long, PageSvgData>,
    pages: IntArray,
    fontSources: Ref.IntRef,
    waitingFonts: Ref.IntRef,
    imageUrlsToReplace: Ref.IntRef,
    waitingUrlReplacements: Ref.IntRef,
    inProgressSnackbarWasShown: Ref.BooleanRef,
    progressUpdated: BooleanArray,
    project: Project,
) {
    // delay is cancellable, so cancelling the calling coroutine during the wait prevents the
    // update.
    delay(2_000L)

    // The check runs only after the wait, so a load that finishes within two seconds skips the
    // update entirely.
    if (!loadedSvgs.element) {
        updateRenderingProgress(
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
            progressAbove = 0f,
            logReason = "show in-progress snackbar",
        )
    }
}
