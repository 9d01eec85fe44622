/*
 * Project predicate that returns false for every project, restrictions value and editor flag.
 */
package com.dorderio.app.widget

import com.dorderio.app.model.Project
import org.json.JSONObject

internal object AlwaysFalseProject : (Project, JSONObject?, Boolean) -> Boolean {
    override fun invoke(project: Project, restrictions: JSONObject?, insideEditor: Boolean) = false
}
