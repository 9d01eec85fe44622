/*
 * Returns project.isPdf unchanged; the restrictions object and editor flag do not affect the
 * answer.
 */
package com.dorderio.app.widget

import com.dorderio.app.model.Project
import org.json.JSONObject

internal object HasShareRestriction : (Project, JSONObject?, Boolean) -> Boolean {
    override fun invoke(project: Project, restrictions: JSONObject?, insideEditor: Boolean) =
        project.isPdf
}
