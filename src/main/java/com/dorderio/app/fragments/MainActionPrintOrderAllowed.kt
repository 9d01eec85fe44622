/*
 * Offers a print order in the SHARE or PRINT flows for non-pdfFlag projects with every page
 * selected, and leaves the final decision to Action.ORDER_PRINT.
 */
package com.dorderio.app.fragments

import com.dorderio.app.model.ExportFlow
import com.dorderio.app.model.Project
import com.dorderio.app.widget.Action
import org.json.JSONObject

object MainActionPrintOrderAllowed : (Project, JSONObject?, ExportFlow, List<Int>) -> Boolean {
    /**
     * Selecting 2 of 5 pages fails the size check, so availability is never called.
     */
    override fun invoke(project: Project, restrictions: JSONObject?, flow: ExportFlow, pages: List<Int>): Boolean =
        (flow == ExportFlow.SHARE || flow == ExportFlow.PRINT) &&
        !project.pdfFlag &&
        pages.size == project.pages.size &&
        Action.ORDER_PRINT.availability(project, restrictions, false)
}
