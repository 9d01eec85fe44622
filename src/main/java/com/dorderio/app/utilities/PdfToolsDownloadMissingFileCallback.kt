/*
 * Finishes a missing-file download by closing any open connection, then passing the project and
 * callback to finishMissingFileDownload.
 */
package com.dorderio.app.utilities

import android.content.Context
import com.dorderio.app.model.Project
import com.dorderio.core.util.closeConnection
import java.net.HttpURLConnection

private suspend fun HttpURLConnection?.downloadMissingFileCallback(context: Context, project: Project, callback: suspend (project: Project) -> Unit) {
    // A null connection skips closing, and the finish step still runs.
    this?.closeConnection()

    context.finishMissingFileDownload(project, callback)
}
