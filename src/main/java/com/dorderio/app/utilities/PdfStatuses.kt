package com.dorderio.app.utilities

import com.dorderio.app.model.Event
import com.dorderio.app.model.FileDownloadData
import com.dorderio.core.activity.ToolbarActivity

/**
 * Shows the stored statuses of the PDF import and conversion again, posted as their services post
 * them, so that the screens of this activity show where the jobs are; false once the activity is
 * gone. [polling] tells that the statuses were read by a repeated check; they are shown the same way.
 */
fun ToolbarActivity.handlePdfStatuses(importStatus: FileDownloadData?, convertStatus: FileDownloadData?, @Suppress("UNUSED_PARAMETER") polling: Boolean): Boolean {
    if (isFinishing || isDestroyed) return false
    for (status in listOfNotNull(importStatus, convertStatus))
        Event(status.eventName, data = status).send()
    return true
}
