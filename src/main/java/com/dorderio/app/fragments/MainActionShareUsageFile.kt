/*
 * Accepts the SHARE flow when hasScheduler() holds, the project is not a template and isNotRawPdf,
 * and function_share_file is allowed.
 */
package com.dorderio.app.fragments

import com.dorderio.app.model.ExportFlow
import com.dorderio.app.model.Project
import com.dorderio.app.utilities.hasScheduler
import com.dorderio.app.utilities.isFunctionAllowed
import org.json.JSONObject

object MainActionShareUsageFile : (Project, JSONObject?, ExportFlow, List<Int>) -> Boolean {
    /**
     * Uses the same function_share_file key as MainActionShareFileAllowed, so one restriction
     * controls both.
     */
    override fun invoke(project: Project, restrictions: JSONObject?, flow: ExportFlow, pages: List<Int>) =
        flow == ExportFlow.SHARE && hasScheduler() && !project.isTemplate && project.isNotRawPdf &&
            isFunctionAllowed(restrictions, "function_share_file")
}
