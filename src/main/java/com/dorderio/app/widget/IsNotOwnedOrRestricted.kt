/*
 * True for any project whose isNotRawPdf is false; otherwise true only outside the company flow
 * when the project belongs to the current user.
 */
package com.dorderio.app.widget

import com.dorderio.app.model.Project
import com.dorderio.app.utilities.isCompanyFlow
import org.json.JSONObject

internal object IsNotOwnedOrRestricted : (Project, JSONObject?, Boolean) -> Boolean {
    override fun invoke(project: Project, restrictions: JSONObject?, insideEditor: Boolean) =
        !project.isNotRawPdf || (!isCompanyFlow() && project.belongsToCurrentUser)
}
