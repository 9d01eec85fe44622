/*
 * Decides what a project page lookup passes to its callback. A result with a positive page count
 * is passed on and then cached. A result without one gives null, and a missing result leads to a
 * download, a fallback or null. On every path except the download, the connection is closed in a
 * coroutine launched on scope.
 */
package com.dorderio.app.utilities

import android.content.Context
import com.dorderio.app.model.Project
import com.dorderio.app.model.updateCache
import com.dorderio.core.base.getActivity
import com.dorderio.core.util.alertCompat
import com.dorderio.core.util.closeConnection
import com.dorderio.core.util.ioDispatcher
import com.dorderio.core.util.isStationaryNetworkActive
import com.dorderio.core.util.mainDispatcher
import com.dorderio.core.util.setPositiveButton
import com.dorderio.core.util.showDialog
import com.dorderio.wattpadcovers.R
import java.net.HttpURLConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * This overload only forwards the project to the callback, unchanged.
 */
suspend fun fillPagesCallback(callback: suspend (Project) -> Unit, project: Project) {
    callback(project)
}

suspend fun fillPagesCallback(scope: CoroutineScope, callback: suspend (Project?) -> Unit, context: Context, downloadIfMissing: Boolean, project: Project, connection: HttpURLConnection?, result: Project?) {
    if (result != null && result.numPages > 0) {
        scope.launch { connection?.closeConnection() }
        callback(result)
        // The cache is updated only after the callback has returned.
        context.updateCache(result)
    } else if (result != null) {
        scope.launch { connection?.closeConnection() }

        // A result with no pages shows the unreadable-PDF dialog only when downloadIfMissing is
        // set, and the callback still receives null.
        if (downloadIfMissing) {
            context.alertCompat(R.string.unsupported_file_format, R.string.unable_to_read_selected_pdf) {
                setPositiveButton {}
            }.showDialog()
        }

        callback(null)
    } else if (downloadIfMissing && (context.getActivity() == null || withContext(ioDispatcher) { isStationaryNetworkActive(context) })) {
        // Without an activity the download always goes ahead; otherwise only when the network check passes
        withContext(mainDispatcher) {
            // On this path the connection is not closed here but handed to fillFromFile.
            fillFromFile(context, project, getCacheFile(context), connection, callback)
        }
    } else if (downloadIfMissing) {
        scope.launch { connection?.closeConnection() }
        fillPagesFallback(context, project, callback)
    } else {
        scope.launch { connection?.closeConnection() }
        callback(null)
    }
}
