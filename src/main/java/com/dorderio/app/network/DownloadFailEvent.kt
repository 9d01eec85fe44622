/*
 * Sends a download-failure event, naming it a print-PDF failure only when a print order exists.
 */
package com.dorderio.app.network

import com.dorderio.app.model.Event

internal suspend fun downloadFailEvent(onDownload: OnDownload?) {
    Event(if (onDownload?.printOrder == null) "cmdFileDownloadFail" else "cmdPrintPdfDownloadFail").send()
}
