/*
 * Handles the reply to a make-private request: after hiding progress, a 200 status clears the
 * public and team-shared flags and refreshes the cached project; other statuses show a privacy
 * error.
 */
package com.dorderio.app.model

import com.dorderio.app.network.ApiResponse
import com.dorderio.app.utilities.showErrorMessage
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import org.json.JSONObject
import java.net.HttpURLConnection

private class MakeProjectPrivateOnServerResult(
        private val activity: ToolbarActivity,
        private val project: Project
) : suspend (ApiResponse<JSONObject>) -> Unit {
    override suspend fun invoke(it: ApiResponse<JSONObject>) {
        activity.hideProgress()

        if (it.statusCode == HttpURLConnection.HTTP_OK) {
            toast(activity, R.string.finished)

            project.apply {
                isPublic = false
                isTeamShared = false

                // Both flags are set before this call, so the cache stores the private state.
                activity.updateCachedProject(this)
            }
        } else {
            activity.showErrorMessage(R.string.could_not_change_privacy)
        }
    }
}
