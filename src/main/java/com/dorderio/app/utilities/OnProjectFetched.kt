/*
 * Handles a fetched project only while the activity is alive: a project sets pageCount from
 * numPages, then starts the import; null shows a missing-file toast.
 */
package com.dorderio.app.utilities

import com.dorderio.app.model.Project
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R

suspend fun ScheduledImport.onProjectFetched(project: Project?) {
    val act = activityRef.get()

    if (act?.isAlive() == true)
        if (project != null) {
            pageCount = project.numPages
            startImport()
        } else
            contextRef.get().toast(R.string.the_selected_file_seems_to_be_missing)
}
