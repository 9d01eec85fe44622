/*
 * True for non-raw-PDF projects when the company flow is active or when the project does not
 * belong to the current user.
 */
package com.dorderio.app.widget

import com.dorderio.app.model.Project
import com.dorderio.app.utilities.isCompanyFlow
import org.json.JSONObject

internal object IsOwnedAndUnrestricted : (Project, JSONObject?, Boolean) -> Boolean {
    override fun invoke(project: Project, restrictions: JSONObject?, insideEditor: Boolean) =
        project.isNotRawPdf && (isCompanyFlow() || !project.belongsToCurrentUser)
}
