/*
 * Decides whether splitting a PDF is shown, using the shrink test plus a page-count requirement.
 */
package com.dorderio.app.fragments

import com.dorderio.app.model.ExportFlow
import com.dorderio.app.model.Project
import com.dorderio.app.utilities.isFunctionAllowed
import com.dorderio.app.utilities.hasAnnotator
import org.json.JSONObject

/**
 * Needs more than one page in the project, not in the selection, so a one-page project returns
 * false even in the CONVERT flow.
 */
val ExportOptionsMainActionSplitPdf: (Project, JSONObject?, ExportFlow, List<Int>) -> Boolean = { project, restrictions, flow, _ ->
    (flow == ExportFlow.CONVERT || (project.isRawPdf && hasAnnotator())) && project.isDownloadable && project.pages.size > 1
            && isFunctionAllowed(restrictions, "function_download_file")
}
