/*
 * Decides whether downloading as MP4 is offered, as a predicate object.
 */
package com.dorderio.app.fragments

import com.dorderio.app.model.ExportFlow
import com.dorderio.app.model.Project
import com.dorderio.app.utilities.isFunctionAllowed
import org.json.JSONObject

object DownloadAsMp4Available : Function4<Project, JSONObject?, ExportFlow, List<Int>, Boolean> {
    /**
     * Unlike the JPG, PNG and PDF checks, SHARE and DOWNLOAD qualify rather than PRINT; the
     * project must also be animated and canExportPdf true.
     */
    override inline operator fun invoke(project: Project, restrictions: JSONObject?, flow: ExportFlow, additionalContextIcons : List<Int>) =
        (flow == ExportFlow.SHARE || flow == ExportFlow.DOWNLOAD) &&
                project.isAnimated && project.canExportPdf && isFunctionAllowed(restrictions, "function_download_file")
}
