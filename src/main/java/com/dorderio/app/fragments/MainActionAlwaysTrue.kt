/*
 * A predicate that accepts every combination of project, restrictions, flow and pages and ignores
 * all four arguments.
 */
package com.dorderio.app.fragments

import com.dorderio.app.model.ExportFlow
import com.dorderio.app.model.Project
import org.json.JSONObject

object MainActionAlwaysTrue : (Project, JSONObject?, ExportFlow, List<Int>) -> Boolean {
    override fun invoke(project: Project, restrictions: JSONObject?, flow: ExportFlow, pages: List<Int>) =
        true
}
