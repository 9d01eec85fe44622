/*
 * Returns project.isTeamShareable unchanged; the restrictions and editor-flag arguments have no
 * effect.
 */
package com.dorderio.app.widget

import com.dorderio.app.model.Project
import org.json.JSONObject

internal object IsReadyToUse : (Project, JSONObject?, Boolean) -> Boolean {
    override fun invoke(project: Project, restrictions: JSONObject?, insideEditor: Boolean) =
        project.isTeamShareable
}
