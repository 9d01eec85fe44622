/*
 * Allows file download only in the CONVERT flow, for downloadable projects without pdfFlag, when
 * function_download_file is permitted.
 */
package com.dorderio.app.fragments

import com.dorderio.app.model.ExportFlow
import com.dorderio.app.model.Project
import com.dorderio.app.utilities.isFunctionAllowed
import org.json.JSONObject

object MainActionConvertDownloadFile : (Project, JSONObject?, ExportFlow, List<Int>) -> Boolean {
    /**
     * The && chain short-circuits left to right, so isFunctionAllowed runs only after the flow and
     * both project checks pass.
     */
    override fun invoke(project: Project, restrictions: JSONObject?, flow: ExportFlow, pages: List<Int>): Boolean =
        flow == ExportFlow.CONVERT && project.isDownloadable && !project.pdfFlag &&
                isFunctionAllowed(restrictions, "function_download_file")
}
