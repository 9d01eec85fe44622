package com.dorderio.app.fragments

import com.dorderio.app.model.ExportFlow
import com.dorderio.app.model.Project
import com.dorderio.app.utilities.isFunctionAllowed
import com.dorderio.app.utilities.hasAnnotator
import org.json.JSONObject

/**
 * Same test as the JPG conversion and the PDF shrink, so these options always appear together.
 */
val ExportOptionsMainActionConvertToDoc: (Project, JSONObject?, ExportFlow, List<Int>) -> Boolean = { project, restrictions, flow, _ ->
    (flow == ExportFlow.CONVERT || (project.isRawPdf && hasAnnotator())) && project.isDownloadable && isFunctionAllowed(restrictions, "function_download_file")
}
