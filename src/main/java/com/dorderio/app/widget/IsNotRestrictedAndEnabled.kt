/*
 * Requires project.isDownloadable and rules out raw-PDF projects while hasAnnotator() holds;
 * without the annotator a raw PDF can still pass.
 */
package com.dorderio.app.widget

import com.dorderio.app.model.Project
import com.dorderio.app.utilities.hasAnnotator
import org.json.JSONObject

internal object IsNotRestrictedAndEnabled : (Project, JSONObject?, Boolean) -> Boolean {
    override fun invoke(project: Project, restrictions: JSONObject?, insideEditor: Boolean) =
        !(project.isRawPdf && hasAnnotator()) && project.isDownloadable
}
