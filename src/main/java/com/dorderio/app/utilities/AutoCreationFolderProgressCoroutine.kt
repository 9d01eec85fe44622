/*
 * Posts a folder's automation progress, when known, then a project refresh event carrying the
 * folder id.
 */
package com.dorderio.app.utilities

import com.dorderio.app.model.AutomationMessage
import com.dorderio.app.model.Event
import com.dorderio.app.model.Folder
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.autoCreationFolderProgressCoroutine(progressPercent: Int?, folder: Folder?, message: AutomationMessage, folderId: Long) {
    if (progressPercent != null)
        // A null folder still posts this event, with a null name.
        Event("cmdAutomationProgress", folder?.name, progressPercent, null, message).post()

    // Projects are refreshed whether or not a progress value was reported
    Event("cmdRefreshProjects", null, 0, null, null, null, null, null, null, null, folderId).post()
}
