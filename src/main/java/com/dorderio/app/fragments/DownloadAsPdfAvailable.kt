/*
 * Decides whether downloading as PDF is offered, as a predicate object.
 */
package com.dorderio.app.fragments

import com.dorderio.app.model.ExportFlow
import com.dorderio.app.model.Project
import com.dorderio.app.utilities.isFunctionAllowed
import org.json.JSONObject

object DownloadAsPdfAvailable : Function4<Project, JSONObject?, ExportFlow, List<Int>, Boolean> {
    /**
     * True only for DOWNLOAD or PRINT flows, when the project is not a raw PDF and
     * function_download_file is allowed.
     */
    override inline operator fun invoke(project: Project, restrictions: JSONObject?, flow: ExportFlow, additionalContextIcons : List<Int>) =
        (flow == ExportFlow.DOWNLOAD || flow == ExportFlow.PRINT) && project.isNotRawPdf && isFunctionAllowed(restrictions, "function_download_file")
}
