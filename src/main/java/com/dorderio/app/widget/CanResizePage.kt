/*
 * Project predicate that is true only outside the company flow, with the "page.resize" editor
 * feature on, for projects that are not printable products; restrictions and the editor flag are
 * ignored.
 */
package com.dorderio.app.widget

import com.dorderio.app.model.Project
import com.dorderio.app.utilities.editor.isEditorFeatureEnabled
import com.dorderio.app.utilities.isCompanyFlow
import org.json.JSONObject

internal object CanResizePage : (Project, JSONObject?, Boolean) -> Boolean {
    override fun invoke(project: Project, restrictions: JSONObject?, insideEditor: Boolean) =
        !isCompanyFlow() && isEditorFeatureEnabled("page.resize") && !project.isPrintableProduct
}
