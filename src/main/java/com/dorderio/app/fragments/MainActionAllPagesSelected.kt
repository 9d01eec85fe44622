/*
 * Matches only pdfFlag projects with an annotator available when the selection covers every page.
 */
package com.dorderio.app.fragments

import com.dorderio.app.model.ExportFlow
import com.dorderio.app.model.Project
import com.dorderio.app.utilities.hasAnnotator
import org.json.JSONObject

object MainActionAllPagesSelected : (Project, JSONObject?, ExportFlow, List<Int>) -> Boolean {
    /**
     * Compares list sizes only, so with 4 project pages any 4-element list passes.
     */
    override fun invoke(project: Project, restrictions: JSONObject?, flow: ExportFlow, pages: List<Int>) =
        project.pdfFlag && hasAnnotator() && pages.size == project.pages.size
}
