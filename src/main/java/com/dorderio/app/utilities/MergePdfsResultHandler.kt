/*
 * Turns a nullable Int result into UI: non-null relaunches project actions for these projects,
 * null shows an error.
 */
package com.dorderio.app.utilities

import com.dorderio.app.model.Project
import com.dorderio.core.activity.ToolbarActivity

private class MergePdfsResultHandler(private val activity: ToolbarActivity, private val projects: List<Project>, private val from: String) : (Int?) -> Unit {
    override fun invoke(result: Int?) {
        // Results that arrive after the activity stops running are dropped.
        if (!activity.isRunning()) return

        if (result != null)
            ProjectActions.Launcher.launch(activity, projects, from, true)
        else
            activity.showError()
    }
}
