/*
 * Finishes a title save: status 200 stores and caches the new title, any other status shows an
 * error; then the view refreshes and any pending action runs.
 */
package com.dorderio.app.widget

import android.view.View
import com.dorderio.app.activity.main.ProjectSettingsActivity
import com.dorderio.app.model.Event
import com.dorderio.app.model.cacheProject
import com.dorderio.app.network.ApiResponse
import com.dorderio.app.utilities.showError
import com.dorderio.core.util.applyVisibility
import com.dorderio.core.util.eventId
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import org.json.JSONObject

suspend fun ProjectOptions.onProjectTitleSaved(response: ApiResponse<JSONObject>, title: String) {
    when {
        response.status == 200 -> {
            project.title = title

            cacheProject(activity, project)

            toast(R.string.finished)
        }
        else -> showError()
    }

    dots?.applyVisibility(View.GONE)
    // After a failed save this shows the unchanged title.
    titleView?.text = project.title

    action?.let {
        when (it) {
            // Without an activity no settings screen opens, but the dialog is still dismissed.
            Action.SETTINGS -> activity?.let { a ->
                newIntent(a, ProjectSettingsActivity::class.java, "argProject" to project.toJson())
            }?.let { i -> startActivity(i) }

            else -> Event("cmdExecuteAction", params?.toString(), eventId.toInt(), action = it).post()
        }

        dismiss()

        // Clearing the action makes it run at most once.
        action = null
    }
}
