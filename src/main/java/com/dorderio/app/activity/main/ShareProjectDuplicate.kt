/*
 * Hands a project to Projects.startExportFlow with ExportFlow.SHARE, so it goes through the share
 * export flow; invoke delegates to the same call.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.ExportFlow
import com.dorderio.app.model.Project

class ShareProjectDuplicate(private val projects: Projects) : (Project) -> Unit {

    /** See [com.dorderio.app.activity.main.Projects.startExportFlow] */
    fun shareProjectDuplicate(project: Project) = projects.startExportFlow(project, ExportFlow.SHARE)

    override fun invoke(project: Project) = shareProjectDuplicate(project)
}
