/*
 * True for non-raw-PDF projects whose restrictions allow "function_download_file"; inside the
 * editor it also requires Action.ORDER_PRINT's project condition to pass for the same three
 * arguments.
 */
package com.dorderio.app.widget

import com.dorderio.app.model.Project
import com.dorderio.app.utilities.isFunctionAllowed
import org.json.JSONObject

internal object IsDownloadFileAllowed : (Project, JSONObject?, Boolean) -> Boolean {
    override fun invoke(project: Project, restrictions: JSONObject?, insideEditor: Boolean) =
        project.isNotRawPdf && isFunctionAllowed(restrictions, "function_download_file") &&
                (!insideEditor || Action.ORDER_PRINT.projectCondition(project, restrictions, insideEditor))
}
