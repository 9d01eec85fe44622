/*
 * Starts the SHARE export flow for a project through Projects; invoking the object as a function
 * does the same.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.ExportFlow
import com.dorderio.app.model.Project

class ShareProject(private val projects: Projects) : (Project) -> Unit {

    /** See [com.dorderio.app.activity.main.Projects.startExportFlow] */
    fun shareProject(project: Project) = projects.startExportFlow(project, ExportFlow.SHARE)

    override fun invoke(project: Project) = shareProject(project)
}
