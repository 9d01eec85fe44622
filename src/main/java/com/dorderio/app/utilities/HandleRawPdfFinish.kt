/*
 * Finishes a raw PDF import. When no project was built, it records a failure and cleans up.
 * Otherwise it records the page count and size, saves the project in the background when allowed,
 * and then either passes the project to the action or deletes the file.
 */
package com.dorderio.app.utilities

import android.content.SharedPreferences
import com.dorderio.app.model.Project
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.util.backgroundDispatcher
import com.dorderio.core.util.deleteSafely
import com.dorderio.core.util.withContextOrNull
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Reports the imported PDF to analytics, stores the project unless a temporary one is forced,
 * then runs [action] if the activity is still usable, or deletes [file] otherwise.
 */
internal suspend fun handleRawPdfFinish(
    project: Project?,
    eventPrefix: String,
    via: String,
    forceTemporaryProject: Boolean,
    activity: ToolbarActivity,
    dismissProgressWhenDone: Boolean,
    action: (Project) -> Unit,
    file: File,
    userPrefs: SharedPreferences
) {
    // A null project means filling the pages failed. The file is deleted, progress is dismissed
    // and the action never runs.
    if (project == null) {
        Analytics.track("$eventPrefix PDF fail", mapOf("via" to via, "error" to "fill_pages_failed"))

        file.deleteSafely()
        activity.dismissProgress()

        return
    }

    // Size is measured on the background dispatcher. If that call yields null, -1 is reported; a
    // 5.5 MB file reports 6.
    Analytics.track(
        "$eventPrefix PDF",
        mapOf(
            "via" to via,
            "pages" to project.numPages.toString(),
            "size_mb" to (withContextOrNull(backgroundDispatcher()) { rawPdfSizeMb(project) } ?: -1L).toString()
        )
    )

    if (!forceTemporaryProject && activity.isAlive())
        withContext(backgroundDispatcher()) { handleRawPdfImport(project, activity, userPrefs) }

    delay(10L)

    // With dismissProgressWhenDone set, the Boolean returned by dismissProgress decides; otherwise
    // the activity's liveness does. A false result deletes the file instead of running the action.
    if (
        (
            if (dismissProgressWhenDone) activity.dismissProgress()
            else activity.isAlive()
        )
    ) {
        action(project)
    } else {
        file.deleteSafely()
    }
}
