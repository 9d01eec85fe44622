/*
 * Returns false for any project, restrictions object or editor flag, ignoring all three arguments.
 */
package com.dorderio.app.widget

import com.dorderio.app.model.Project
import org.json.JSONObject

internal object AlwaysFalseProject2 : (Project, JSONObject?, Boolean) -> Boolean {
    override fun invoke(project: Project, restrictions: JSONObject?, insideEditor: Boolean) = false
}
