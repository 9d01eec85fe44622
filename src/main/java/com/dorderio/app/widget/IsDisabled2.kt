/*
 * Gives false for every call, ignoring the project, the restrictions object and the editor flag.
 */
package com.dorderio.app.widget

import com.dorderio.app.model.Project
import org.json.JSONObject

internal object IsDisabled2 : (Project, JSONObject?, Boolean) -> Boolean {
    override fun invoke(project: Project, restrictions: JSONObject?, insideEditor: Boolean) = false
}
