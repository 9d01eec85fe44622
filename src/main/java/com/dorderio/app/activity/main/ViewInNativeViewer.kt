/*
 * Caches a loaded project and, while the activity is still active, opens it in the viewer, or
 * shows a load error if it is null.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.Project
import com.dorderio.app.model.cacheProject
import com.dorderio.app.utilities.openProjectViewer
import com.dorderio.app.utilities.showLoadError
import java.lang.ref.WeakReference

suspend fun NotificationsActivity.viewInNativeViewer(activityRef: WeakReference<NotificationsActivity>, project: Project?) {
    if (project != null)
        cacheProject(project)

    // Once the weak reference has been cleared, get() returns null and neither call runs.
    if (isActive()) {
        if (project != null)
            activityRef.get()?.openProjectViewer(project, 1)
        else
            activityRef.get()?.showLoadError()
    }
}
