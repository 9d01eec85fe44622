/*
 * Announces a finished PDF export by sending a cmdFileDownloaded event whose message is the
 * finished text followed by the file name. It then asks for a rating only if showRating is set.
 */
package com.dorderio.app.utilities

import com.dorderio.app.EnvironmentStringAppender
import com.dorderio.app.model.Event
import com.dorderio.app.model.FileAction
import com.dorderio.app.model.FileDownloadData
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.util.toJson
import com.dorderio.wattpadcovers.R
import java.io.File

suspend fun exportRawPdfFinished(uri: String?, pdfWithOptions: File, showRating: Boolean, activity: ToolbarActivity) {
    // Appends the "finished" text followed by a line break
    val builder = StringBuilder()
    EnvironmentStringAppender.appendEnvironmentChar(R.string.finished, builder, '\n')
    // A null uri becomes an empty string through orEmpty. actionData holds the PDF path serialized
    // through StringListTypeToken as a JSON list with one element.
    Event(
        "cmdFileDownloaded", FileDownloadData(
            "cmdFileDownloaded",
            uri.orEmpty(),
            0,
            100,
            false,
            true,
            builder.append(pdfWithOptions.name).toString(),
            action = FileAction.OPEN,
            actionData = toJson(listOf(pdfWithOptions.path), StringListTypeToken)
        )
    ).send()
    if (showRating)
        askForRating(activity)
}
