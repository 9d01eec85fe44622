/*
 * The result depends only on the "page.history" editor feature flag; the project, restrictions and
 * editor flag are ignored.
 */
package com.dorderio.app.widget

import com.dorderio.app.model.Project
import com.dorderio.app.utilities.editor.isEditorFeatureEnabled
import org.json.JSONObject

internal object IsPageHistoryEnabled : (Project, JSONObject?, Boolean) -> Boolean {
    override fun invoke(project: Project, restrictions: JSONObject?, insideEditor: Boolean) = isEditorFeatureEnabled("page.history")
}
