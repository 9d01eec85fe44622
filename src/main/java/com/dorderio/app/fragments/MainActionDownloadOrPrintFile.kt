/*
 * Allows download or print in the DOWNLOAD or PRINT flows when the project isNotRawPdf and
 * restrictions permit function_download_file.
 */
package com.dorderio.app.fragments

import com.dorderio.app.model.ExportFlow
import com.dorderio.app.model.Project
import com.dorderio.app.utilities.isFunctionAllowed
import org.json.JSONObject

object MainActionDownloadOrPrintFile : (Project, JSONObject?, ExportFlow, List<Int>) -> Boolean {
    /**
     * The parentheses group the two flow values, so the project and restriction checks apply to
     * both flows.
     */
    override fun invoke(project: Project, restrictions: JSONObject?, flow: ExportFlow, pages: List<Int>) =
        (flow == ExportFlow.DOWNLOAD || flow == ExportFlow.PRINT) && project.isNotRawPdf && isFunctionAllowed(
            restrictions,
            "function_download_file"
        )
}
