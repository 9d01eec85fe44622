/*
 * True only when isBackgroundRemoverTool is off and the project is neither a PDF nor a printable
 * product; the other arguments are ignored.
 */
package com.dorderio.app.widget

import com.dorderio.app.model.Project
import com.dorderio.app.utilities.isBackgroundRemoverTool
import org.json.JSONObject

internal object IsNotRestricted : (Project, JSONObject?, Boolean) -> Boolean {
    override fun invoke(project: Project, restrictions: JSONObject?, insideEditor: Boolean) =
        !isBackgroundRemoverTool && !project.isPdf && !project.isPrintableProduct
}
