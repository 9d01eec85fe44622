/*
 * Matches pdfFlag projects with an annotator available when fewer pages are selected than the
 * project has.
 */
package com.dorderio.app.fragments

import com.dorderio.app.model.ExportFlow
import com.dorderio.app.model.Project
import com.dorderio.app.utilities.hasAnnotator
import org.json.JSONObject

object MainActionSomePagesSelected : (Project, JSONObject?, ExportFlow, List<Int>) -> Boolean {
    /**
     * With 5 project pages, any selection of 0 to 4 pages passes, so an empty selection also
     * matches.
     */
    override fun invoke(project: Project, restrictions: JSONObject?, flow: ExportFlow, pages: List<Int>) =
        project.pdfFlag && hasAnnotator() && pages.size < project.pages.size
}
