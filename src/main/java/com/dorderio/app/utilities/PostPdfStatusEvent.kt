package com.dorderio.app.utilities

import com.dorderio.app.model.Event
import com.dorderio.app.model.FileDownloadData

/**
 * @return true if no [pending] result was given or it was handled.
 */
fun postPdfStatusEvent(status: FileDownloadData, pending: PendingResult? = null) =
    Event(status.eventName, fileDownloadData = status, pid = pending).post().let {
        // The result of post() is ignored; without a pending result this is always true.
        pending == null || pending.handled
    }
