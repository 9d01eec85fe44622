/*
 * True when the restrictions allow "function_share_file" and hasScheduler() holds; the project
 * itself is not read, so every project gets the same answer.
 */
package com.dorderio.app.widget

import com.dorderio.app.model.Project
import com.dorderio.app.utilities.isFunctionAllowed
import com.dorderio.app.utilities.hasScheduler
import org.json.JSONObject

internal object IsShareFileAllowed : (Project, JSONObject?, Boolean) -> Boolean {
    override fun invoke(project: Project, restrictions: JSONObject?, insideEditor: Boolean) =
        isFunctionAllowed(restrictions, "function_share_file") && hasScheduler()
}
