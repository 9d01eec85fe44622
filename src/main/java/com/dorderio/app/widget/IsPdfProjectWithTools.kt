/*
 * True only when the project is a raw PDF and hasPdfTools() holds; IsNotPdfProjectWithoutTools
 * returns the opposite.
 */
package com.dorderio.app.widget

import com.dorderio.app.model.Project
import com.dorderio.app.utilities.hasPdfTools
import org.json.JSONObject

internal object IsPdfProjectWithTools : (Project, JSONObject?, Boolean) -> Boolean {
    override fun invoke(project: Project, restrictions: JSONObject?, insideEditor: Boolean) =
        project.isRawPdf && hasPdfTools()
}
