/*
 * Sends a cmdPrintPdfDownloaded event whose payload is this OnDownload's printOrder.
 */
package com.dorderio.app.network

import com.dorderio.app.model.Event

internal fun OnDownload.onReceiveCmdPrintPdfDownloaded() {
    Event("cmdPrintPdfDownloaded", printOrder).send()
}
