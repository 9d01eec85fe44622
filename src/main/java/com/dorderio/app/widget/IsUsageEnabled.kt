/*
 * Returns hasConverter() alone; the project, restrictions and editor flag do not change the
 * result.
 */
package com.dorderio.app.widget

import com.dorderio.app.model.Project
import com.dorderio.app.utilities.hasConverter
import org.json.JSONObject

internal object IsUsageEnabled : (Project, JSONObject?, Boolean) -> Boolean {
    override fun invoke(project: Project, restrictions: JSONObject?, insideEditor: Boolean) =
        hasConverter()
}
