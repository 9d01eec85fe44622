/*
 * Coroutine work that ignores the scope it runs in and passes the captured project, which may be
 * null, to the suspend callback.
 */
package com.dorderio.app.utilities

import com.dorderio.app.model.Project
import kotlinx.coroutines.CoroutineScope

class DownloadFailureCallbackWork(
    private val callback: suspend (Project?) -> Unit,
    private val project: Project?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        callback(project)
    }
}
