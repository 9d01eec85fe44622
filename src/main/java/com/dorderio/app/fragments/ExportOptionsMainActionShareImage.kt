/*
 * Decides whether sharing as an image is shown.
 */
package com.dorderio.app.fragments

import com.dorderio.app.model.ExportFlow
import com.dorderio.app.model.Project
import com.dorderio.app.utilities.isFunctionAllowed
import org.json.JSONObject

/**
 * Only the SHARE flow qualifies, not DOWNLOAD; raw PDF projects never get this option, and
 * isDownloadable is not checked.
 */
val ExportOptionsMainActionShareImage: (Project, JSONObject?, ExportFlow, List<Int>) -> Boolean = { project, restrictions, flow, _ ->
    flow == ExportFlow.SHARE && !project.isRawPdf && isFunctionAllowed(restrictions, "function_download_file")
}
