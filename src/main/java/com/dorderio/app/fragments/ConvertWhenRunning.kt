/*
 * Converts the downloaded project only when the download succeeded and the activity is still
 * running, then calls onConverted after a further one-second delay.
 */
package com.dorderio.app.fragments

import com.dorderio.app.model.FileDownloadData
import com.dorderio.app.network.PdfConvertService
import com.dorderio.core.activity.ToolbarActivity
import kotlinx.coroutines.delay

internal suspend inline fun ConvertFiles.convertWhenRunning(status: FileDownloadData, activity: ToolbarActivity, convertAction: PdfConvertService.Action) = loadProject(status.path())?.let { project ->
    if (!status.isSuccessful()) return@let
    // Short pause before converting
    delay(100L)
    // If the activity stopped during the 100 ms pause, neither the conversion nor onConverted
    // runs.
    if (activity.isRunning()) {
        convertProject(convertAction, project)

        delay(1000L)
        onConverted(status)
    }
}
