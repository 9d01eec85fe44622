/*
 * Handles the reply to a project delete request whose body is a JSON object: after hiding
 * progress, a 204 or 404 status gives a finished toast and drops the project from the local cache,
 * and any other status shows an error.
 */
package com.dorderio.app.model

import android.content.Context
import com.dorderio.app.network.ApiResponse
import com.dorderio.app.utilities.showError
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import org.json.JSONObject
import java.net.HttpURLConnection

private class DeleteProjectOnServerAndFromFeedJsonResult(
        private val activity: ToolbarActivity?,
        private val context: Context?,
        private val project: Project
) : suspend (ApiResponse<JSONObject>) -> Unit {
    override suspend fun invoke(it: ApiResponse<JSONObject>) {
        // Hidden first, whatever the status; skipped when no activity was given.
        activity?.hideProgress()

        // A project that is already gone on the server counts as deleted
        when (it.statusCode) {
            HttpURLConnection.HTTP_NO_CONTENT, HttpURLConnection.HTTP_NOT_FOUND -> {
                toast(activity, R.string.finished)
                removeFromCache(context, project)
            }
            else -> {
                activity?.showError()
            }
        }
    }
}
