/*
 * True for non-raw-PDF projects when isPdfEditor() holds, or when the project is a PDF and
 * hasPdfEditor() holds, since && binds tighter than ||.
 */
package com.dorderio.app.widget

import com.dorderio.app.model.Project
import com.dorderio.app.utilities.isPdfEditor
import com.dorderio.app.utilities.hasPdfEditor
import org.json.JSONObject

internal object IsOwnedAndAllowed : (Project, JSONObject?, Boolean) -> Boolean {
    override fun invoke(project: Project, restrictions: JSONObject?, insideEditor: Boolean) =
        (isPdfEditor() || project.isPdf && hasPdfEditor()) && project.isNotRawPdf
}
