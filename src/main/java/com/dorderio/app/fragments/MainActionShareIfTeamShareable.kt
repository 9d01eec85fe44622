/*
 * Permits the SHARE flow whenever the project isTeamShareable and ignores restrictions and the
 * selected pages.
 */
package com.dorderio.app.fragments

import com.dorderio.app.model.ExportFlow
import com.dorderio.app.model.Project
import org.json.JSONObject

object MainActionShareIfTeamShareable : (Project, JSONObject?, ExportFlow, List<Int>) -> Boolean {
    override fun invoke(project: Project, restrictions: JSONObject?, flow: ExportFlow, pages: List<Int>): Boolean =
        flow == ExportFlow.SHARE && project.isTeamShareable
}
