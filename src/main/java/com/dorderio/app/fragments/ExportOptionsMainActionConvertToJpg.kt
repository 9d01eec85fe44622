package com.dorderio.app.fragments

import com.dorderio.app.model.ExportFlow
import com.dorderio.app.model.Project
import com.dorderio.app.utilities.isFunctionAllowed
import com.dorderio.app.utilities.hasAnnotator
import org.json.JSONObject

/**
 * Page count is not checked, so unlike the PDF split this also shows for single-page projects.
 */
val ExportOptionsMainActionConvertToJpg: (Project, JSONObject?, ExportFlow, List<Int>) -> Boolean = { project, restrictions, flow, _ ->
    (flow == ExportFlow.CONVERT || (project.isRawPdf && hasAnnotator())) && project.isDownloadable && isFunctionAllowed(restrictions, "function_download_file")
}
