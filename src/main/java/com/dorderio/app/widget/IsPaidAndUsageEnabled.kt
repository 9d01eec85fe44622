/*
 * True for raw-PDF projects while hasAnnotator() holds, the same test that
 * IsNotRestrictedAndEnabled and IsShareFileNotRestricted negate.
 */
package com.dorderio.app.widget

import com.dorderio.app.model.Project
import com.dorderio.app.utilities.hasAnnotator
import org.json.JSONObject

internal object IsPaidAndUsageEnabled : (Project, JSONObject?, Boolean) -> Boolean {
    override fun invoke(project: Project, restrictions: JSONObject?, insideEditor: Boolean) =
        project.isRawPdf && hasAnnotator()
}
