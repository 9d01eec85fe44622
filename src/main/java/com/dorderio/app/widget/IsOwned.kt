/*
 * Returns project.isNotRawPdf as is; restrictions and the editor flag are not consulted.
 */
package com.dorderio.app.widget

import com.dorderio.app.model.Project
import org.json.JSONObject

internal object IsOwned : (Project, JSONObject?, Boolean) -> Boolean {
    override fun invoke(project: Project, restrictions: JSONObject?, insideEditor: Boolean) =
        project.isNotRawPdf
}
