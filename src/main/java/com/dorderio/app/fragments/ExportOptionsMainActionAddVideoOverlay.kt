/*
 * Decides whether this export option is shown; it is limited to share and download flows where
 * hasVideoEditor() holds.
 */
package com.dorderio.app.fragments

import com.dorderio.app.model.ExportFlow
import com.dorderio.app.model.Project
import com.dorderio.app.utilities.isFunctionAllowed
import com.dorderio.app.utilities.hasVideoEditor
import org.json.JSONObject

/**
 * Several selected pages pass only when the project is animated, can export PDF and restrictions
 * allow function_download_file; for example, three pages of a non-animated project give false.
 */
val ExportOptionsMainActionAddVideoOverlay: (Project, JSONObject?, ExportFlow, List<Int>) -> Boolean = { project, restrictions, flow, selectedPages ->
    (flow == ExportFlow.SHARE || flow == ExportFlow.DOWNLOAD) &&
            (selectedPages.size == 1 || (project.isAnimated && project.canExportPdf && isFunctionAllowed(restrictions, "function_download_file"))) &&
            hasVideoEditor()
}
