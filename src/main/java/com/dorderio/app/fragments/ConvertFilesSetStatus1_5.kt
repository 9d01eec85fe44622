package com.dorderio.app.fragments

import android.app.Activity
import com.dorderio.app.model.FileDownloadData
import com.dorderio.app.model.Project
import com.dorderio.app.model.cacheProject
import com.dorderio.app.utilities.getPreferences
import com.dorderio.app.utilities.releaseFile
import com.dorderio.core.base.remove2

internal class ConvertFilesSetStatus1_5(private val status: FileDownloadData, private val files: ConvertFiles) : Function1<Activity, Unit> {
    fun handleActionClick(onActionClick: Activity) {
        // The project is loaded from the path before releaseFile is called on that same path.
        val project = Project.createFromPath(status.path(), onActionClick)
        releaseFile(status.path())
        onActionClick.cacheProject(project)
        // The stored convert status is removed before updateStatus(null) forces a refresh.
        getPreferences().remove2("prefsKeyConvertStatus")
        files.updateStatus(null, force = true)
    }

    override fun invoke(p1: Activity) = handleActionClick(p1)
}
