/*
 * True for raw-PDF projects with two or more pages; a one-page raw PDF gives false.
 */
package com.dorderio.app.widget

import com.dorderio.app.model.Project
import org.json.JSONObject

internal object HasMultiplePages : (Project, JSONObject?, Boolean) -> Boolean {
    override fun invoke(project: Project, restrictions: JSONObject?, insideEditor: Boolean) =
        project.isRawPdf && project.numPages > 1
}
