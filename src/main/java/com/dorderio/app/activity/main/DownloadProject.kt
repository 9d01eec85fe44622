/*
 * Starts the DOWNLOAD export flow for a project through Projects, either by a direct call or by
 * invoking this object as a function.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.ExportFlow
import com.dorderio.app.model.Project

class DownloadProject(private val projects: Projects) : (Project) -> Unit {

    /** See [com.dorderio.app.activity.main.Projects.startExportFlow] */
    fun downloadProject(project: Project) = projects.startExportFlow(project, ExportFlow.DOWNLOAD)

    override fun invoke(project: Project) = downloadProject(project)
}
