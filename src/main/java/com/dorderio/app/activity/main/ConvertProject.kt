/*
 * Starts the CONVERT export flow for a project through the Projects instance it wraps.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.ExportFlow
import com.dorderio.app.model.Project

class ConvertProject(private val projects: Projects) : (Project) -> Unit {

    fun convertProject(project: Project) = projects.startExportFlow(project, ExportFlow.CONVERT)

    /**
     * Lets this object serve as a (Project) -> Unit callback.
     */
    override fun invoke(project: Project) = convertProject(project)
}
