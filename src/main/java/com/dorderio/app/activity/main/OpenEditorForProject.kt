/*
 * Opens a project item. Raw PDFs go to the PDF viewer; anything else logs the cmdDestroyEditor
 * event and starts DesignEditorActivity with the project's JSON.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.EventSender
import com.dorderio.app.model.Project
import com.dorderio.app.model.ProjectItem
import com.dorderio.app.utilities.openPdf
import com.dorderio.core.util.newIntent

suspend fun Projects.openEditorForProject(project: ProjectItem) {
    // The item must be a Project, or this cast throws.
    if ((project as Project).isRawPdf) {
        toolbarActivity?.openPdf(project, pdfMode, false, true)
    } else {
        EventSender.logEvent("cmdDestroyEditor")

        activity?.newIntent<DesignEditorActivity>(
            "argProject" to project.toJson()
        )?.let { startActivity(it) }
    }
}
