/*
 * Decides whether the convert-to-PNG export choice is offered, as a predicate object called like a
 * function.
 */
package com.dorderio.app.fragments

import com.dorderio.app.model.ExportFlow
import com.dorderio.app.model.Project
import com.dorderio.app.utilities.hasAnnotator
import com.dorderio.app.utilities.isFunctionAllowed
import org.json.JSONObject

object ConvertToPngAvailable : Function4<Project, JSONObject?, ExportFlow, List<Int>, Boolean> {
    /**
     * Outside the CONVERT flow it still applies when the project is a raw PDF and hasAnnotator is
     * true; downloadability and the download-file permission are required either way.
     */
    override inline operator fun invoke(project: Project, restrictions: JSONObject?, flow: ExportFlow, additionalContextIcons : List<Int>) =
        (flow == ExportFlow.CONVERT || (project.isRawPdf && hasAnnotator)) && project.isDownloadable && isFunctionAllowed(restrictions, "function_download_file")
}
