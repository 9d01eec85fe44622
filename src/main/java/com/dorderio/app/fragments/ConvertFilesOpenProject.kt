/*
 * Activity callback that turns a finished download into an open project. It builds a Project from
 * the downloaded path, releases that file, caches the project on the activity, clears the stored
 * convert status and forces a status refresh with null.
 */
package com.dorderio.app.fragments

import android.app.Activity
import com.dorderio.app.model.FileDownloadData
import com.dorderio.app.model.Project
import com.dorderio.app.model.cacheProject
import com.dorderio.app.utilities.getPreferences
import com.dorderio.app.utilities.releaseFile
import com.dorderio.core.base.remove

internal class ConvertFilesOpenProject(private val status: FileDownloadData, private val files: ConvertFiles) : Function1<Activity, Unit> {
    fun handleActionClick(activity: Activity) {
        // The Project is created from the path before releaseFile runs on that same path.
        val project = Project.createFromPath(status.path(), activity)
        releaseFile(status.path())
        activity.cacheProject(project)
        getPreferences().remove("prefsKeyConvertStatus")
        files.updateStatus(null, force = true)
    }

    override fun invoke(activity: Activity) = handleActionClick(activity)
}
