package com.dorderio.app.activity.main

import com.dorderio.app.model.Project
import com.dorderio.app.utilities.ExportFormat
import com.dorderio.app.utilities.tryExport

/**
 * @see [ExportFormat.PDF]
 */
class ExportProjectAsPdf(private val projects: Projects) : (Project) -> Unit {

    /**
     * Starts exporting [project] as PDF; if that can't happen yet, [project] and the format are kept as pending.
     */
    fun exportProjectAsPdf(project: Project) {
        val format = ExportFormat.PDF
        // When tryExport returns false, all three pending fields are set together so the PDF
        // export can resume later.
        if (!tryExport(projects, project, format, projects.exportTarget())) {
            projects.setPendingProject(project)
            projects.setPendingFormat(format)
            // False separates this export wait from the storage-permission wait.
            projects.setPendingPermissionRequest(false)
        }
    }

    override fun invoke(project: Project) = exportProjectAsPdf(project)
}
