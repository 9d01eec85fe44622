/*
 * True only for non-raw-PDF projects that also belong to the current user; other arguments are
 * ignored.
 */
package com.dorderio.app.widget

import com.dorderio.app.model.Project
import org.json.JSONObject

internal object IsOwnedAndGroupEnabled : (Project, JSONObject?, Boolean) -> Boolean {
    override fun invoke(project: Project, restrictions: JSONObject?, insideEditor: Boolean) =
        project.isNotRawPdf && project.belongsToCurrentUser
}
