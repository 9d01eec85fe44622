/*
 * Sends a cmdPdfConvertSuccess event carrying the given FileDownloadData as its payload.
 */
package com.dorderio.app.network

import com.dorderio.app.model.Event
import com.dorderio.app.model.FileDownloadData

internal fun onCompletedPdfConvertSuccess(fileStatus: FileDownloadData) {
    Event("cmdPdfConvertSuccess", fileStatus).send()
}
