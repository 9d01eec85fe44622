/*
 * Builds a failure event from a nullable OnDownload receiver and sends it at once, with the
 * command name picked from the print order first and the firmware flag second.
 */
package com.dorderio.app.network

import com.dorderio.app.model.Event
import com.dorderio.app.model.FileAction
import com.dorderio.app.model.FileDownloadData

internal fun OnDownload?.onFailureEvent(firmwareError: Boolean, url: String?, errorMessage: String?) {
    val event = Event(
        when {
            // A non-null printOrder wins over firmwareError. When url is null the event carries no
            // FileDownloadData retry payload.
            this?.printOrder != null -> "cmdPrintPdfDownloadFail"
            firmwareError -> "cmdFileDownloaded"
            else -> "cmdFileDownloadFail"
        },
        url,
        data = if (url == null) null else FileDownloadData(
            "cmdFileDownloadFail", url, 0, 100, false, false,
            errorMessage.orEmpty(),
            FileAction.RETRY
        )
    )
    event.send()
}
