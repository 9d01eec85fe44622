/*
 * Decides whether the convert-to-PDF export choice is offered, as a predicate object called like a
 * function with the project, restrictions JSON and export flow.
 */
package com.dorderio.app.fragments

import com.dorderio.app.model.ExportFlow
import com.dorderio.app.model.Project
import com.dorderio.app.utilities.isFunctionAllowed
import com.dorderio.app.utilities.isPdfEditor
import org.json.JSONObject

object ConvertToPdfAvailable : Function4<Project, JSONObject?, ExportFlow, List<Int>, Boolean> {
    /**
     * All five conditions must hold, so a project that is already a PDF, or a true isPdfEditor,
     * hides it.
     */
    override inline operator fun invoke(project: Project, restrictions: JSONObject?, flow: ExportFlow, additionalContextIcons : List<Int>) =
        !isPdfEditor && !project.isPdf && flow == ExportFlow.CONVERT && project.isDownloadable && isFunctionAllowed(restrictions, "function_download_file")
}
