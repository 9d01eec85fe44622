/*
 * Function object that holds a file together with its via, event prefix, original path, folder id,
 * both flags and action. When invoked with no arguments, it runs activity.handleRawPdf again with
 * exactly those values, so a retry repeats the same handling.
 */
package com.dorderio.app.utilities

import com.dorderio.app.model.Project
import com.dorderio.core.activity.ToolbarActivity
import java.io.File

internal class RetryRawPdfHandling(
    val activity: ToolbarActivity,
    val file: File,
    val via: String,
    val eventPrefix: String,
    val originalPath: String?,
    val folderId: Long?,
    val dismissProgressWhenDone: Boolean,
    val forceTemporaryProject: Boolean,
    val action: (Project) -> Unit
) : () -> Unit {
    override fun invoke() {
        activity.handleRawPdf(
            file = file,
            via = via,
            eventPrefix = eventPrefix,
            originalPath = originalPath,
            folderId = folderId,
            dismissProgressWhenDone = dismissProgressWhenDone,
            forceTemporaryProject = forceTemporaryProject,
            action = action
        )
    }
}
