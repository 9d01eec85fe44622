/*
 * Decides whether save-as-PDF is shown in share or download flows, for downloadable projects where
 * file download is allowed.
 */
package com.dorderio.app.fragments

import com.dorderio.app.model.ExportFlow
import com.dorderio.app.model.Project
import com.dorderio.app.utilities.isFunctionAllowed
import com.dorderio.app.utilities.hasAnnotator
import org.json.JSONObject

/**
 * The last clause hides the option exactly when isRawPdf and hasAnnotator() both hold, which is
 * when the convert, shrink and split options show outside the CONVERT flow.
 */
val ExportOptionsMainActionSavePdf: (Project, JSONObject?, ExportFlow, List<Int>) -> Boolean = { project, restrictions, flow, _ ->
    (flow == ExportFlow.SHARE || flow == ExportFlow.DOWNLOAD) && project.isDownloadable && isFunctionAllowed(restrictions, "function_download_file")
            && (!project.isRawPdf || !hasAnnotator())
}
