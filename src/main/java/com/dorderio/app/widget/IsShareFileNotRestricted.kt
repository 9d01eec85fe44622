/*
 * Needs "function_share_file" to be allowed and excludes raw-PDF projects while hasAnnotator()
 * holds, the same exclusion IsNotRestrictedAndEnabled applies.
 */
package com.dorderio.app.widget

import com.dorderio.app.model.Project
import com.dorderio.app.utilities.isFunctionAllowed
import com.dorderio.app.utilities.hasAnnotator
import org.json.JSONObject

internal object IsShareFileNotRestricted : (Project, JSONObject?, Boolean) -> Boolean {
    override fun invoke(project: Project, restrictions: JSONObject?, insideEditor: Boolean) =
        !(project.isRawPdf && hasAnnotator()) && isFunctionAllowed(restrictions, "function_share_file")
}
