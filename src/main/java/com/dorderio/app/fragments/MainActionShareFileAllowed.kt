/*
 * Allows file sharing in the SHARE flow unless the project is a template or has pdfFlag, subject
 * to function_share_file.
 */
package com.dorderio.app.fragments

import com.dorderio.app.model.ExportFlow
import com.dorderio.app.model.Project
import com.dorderio.app.utilities.isFunctionAllowed
import org.json.JSONObject

object MainActionShareFileAllowed : (Project, JSONObject?, ExportFlow, List<Int>) -> Boolean {
    /**
     * A null restrictions object goes straight to isFunctionAllowed, which alone decides that
     * case.
     */
    override fun invoke(project: Project, restrictions: JSONObject?, flow: ExportFlow, pages: List<Int>) =
        flow == ExportFlow.SHARE && !project.isTemplate && !project.pdfFlag && isFunctionAllowed(
            restrictions,
            "function_share_file"
        )
}
