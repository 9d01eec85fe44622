/*
 * Mirrors the isBackgroundRemoverTool value directly, giving every project the same answer
 * regardless of its arguments.
 */
package com.dorderio.app.widget

import com.dorderio.app.model.Project
import com.dorderio.app.utilities.isBackgroundRemoverTool
import org.json.JSONObject

internal object UsageEnabled : (Project, JSONObject?, Boolean) -> Boolean {
    override fun invoke(project: Project, restrictions: JSONObject?, insideEditor: Boolean) =
        isBackgroundRemoverTool
}
