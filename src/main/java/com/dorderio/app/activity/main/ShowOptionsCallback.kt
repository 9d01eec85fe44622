/*
 * Handles the reply that precedes showing a project's options. With data, it stores is_printable
 * on the project, updates the cached copy and then shows the options under the given restrictions.
 * Without data, it hides progress and shows an error.
 */
package com.dorderio.app.activity.main

import android.view.View
import com.dorderio.app.model.Project
import com.dorderio.app.model.ProjectItem
import com.dorderio.app.model.updateCachedProject
import com.dorderio.app.network.ApiResponse
import com.dorderio.app.utilities.showError
import org.json.JSONObject

internal class ShowOptionsCallback(
        private val project: ProjectItem,
        private val projects: Projects,
        private val restrictions: JSONObject
) {
    suspend operator fun invoke(response: ApiResponse<JSONObject>) {
        if (response.data != null) {
            (project as Project).apply {
                isPrintable = response.data!!.getBoolean("is_printable")
            }

            updateCachedProject(projects.activity, project)

            projects.showProjectOptions(project, restrictions)
        } else {
            projects.setProgressVisibility(View.GONE)
            projects.context.showError()
        }
    }
}
