/*
 * Completion handler for a retried download that launches DownloadFailureCallbackWork in the scope
 * taken from the alert builder, so the callback gets the project or null.
 */
package com.dorderio.app.utilities

import androidx.appcompat.app.AlertDialog
import com.dorderio.app.model.Project
import com.dorderio.core.util.AlertBuilder
import com.dorderio.core.util.coroutineScopeOf
import com.dorderio.core.util.launchWork

class DownloadFailureRetryWork(
    private val alertCompat: AlertBuilder<out AlertDialog>,
    private val callback: suspend (Project?) -> Unit
) : suspend (Project?) -> Unit {

    override suspend fun invoke(project: Project?) {
        coroutineScopeOf(alertCompat).launchWork(DownloadFailureCallbackWork(callback, project))
    }
}
