/*
 * True only for raw-PDF projects when hasConverter() holds and isCompanyFlow() does not;
 * restrictions and the editor flag play no part.
 */
package com.dorderio.app.widget

import com.dorderio.app.model.Project
import com.dorderio.app.utilities.hasConverter
import com.dorderio.app.utilities.isCompanyFlow
import org.json.JSONObject

internal object CanUseProjectUsage : (Project, JSONObject?, Boolean) -> Boolean {
    override fun invoke(project: Project, restrictions: JSONObject?, insideEditor: Boolean) =
        hasConverter() && project.isRawPdf && !isCompanyFlow()
}
