/*
 * Builds an intent carrying a project and all its page indices, then starts the design editor with
 * it through Projects.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.Project
import com.dorderio.core.util.newIntent

class OpenProjectInEditor(private val projects: Projects) : (Project) -> Unit {

    /**
     * Opens [DesignEditorActivity] with [project], passing the indices of all its pages as print pages.
     */
    fun openProjectInEditor(project: Project) {
        // With no activity attached, no intent is built and the editor is not started.
        val intent = projects.activity?.let {
            // A three-page project passes print pages [0, 1, 2].
            newIntent(
                it, DesignEditorActivity::class.java,
                "argProject" to project.toJson(),
                "argPrintPages" to project.pages.indices.toList().toIntArray()
            )
        }
        if (intent != null) projects.startActivity(intent)
    }

    override fun invoke(project: Project) = openProjectInEditor(project)
}
