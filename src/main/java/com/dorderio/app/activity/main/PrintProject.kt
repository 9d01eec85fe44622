/*
 * Starts the PRINT export flow for a project through Projects, either by a direct call or as a
 * (Project) -> Unit.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.ExportFlow
import com.dorderio.app.model.Project

class PrintProject(private val projects: Projects) : (Project) -> Unit {

    fun printProject(project: Project) = projects.startExportFlow(project, ExportFlow.PRINT)

    override fun invoke(project: Project) = printProject(project)
}
