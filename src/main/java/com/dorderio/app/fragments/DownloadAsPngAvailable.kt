/*
 * Decides whether downloading as PNG is offered, as a predicate object.
 */
package com.dorderio.app.fragments

import com.dorderio.app.model.ExportFlow
import com.dorderio.app.model.Project
import com.dorderio.app.utilities.isFunctionAllowed
import org.json.JSONObject

object DownloadAsPngAvailable : Function4<Project, JSONObject?, ExportFlow, List<Int>, Boolean> {
    /**
     * Same rule as JPG: DOWNLOAD or PRINT flow, not a raw PDF, and function_download_file allowed
     * by the restrictions.
     */
    override inline operator fun invoke(project: Project, restrictions: JSONObject?, flow: ExportFlow, additionalContextIcons : List<Int>) =
        (flow == ExportFlow.DOWNLOAD || flow == ExportFlow.PRINT) &&
                project.isNotRawPdf && isFunctionAllowed(restrictions, "function_download_file")
}
