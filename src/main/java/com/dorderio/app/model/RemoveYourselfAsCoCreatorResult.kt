/*
 * Handles the reply to leaving a project as co-creator: it hides progress, then either toasts and
 * drops the project from the cache when success is true, or shows an error.
 */
package com.dorderio.app.model

import com.dorderio.app.network.ApiResponse
import com.dorderio.app.utilities.showError
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import org.json.JSONObject

fun removeYourselfAsCoCreatorResult(activity: ToolbarActivity, project: Project, result: ApiResponse<JSONObject?>) {
    activity.hideProgress()

    if (result.data?.optBoolean("success") == true) {
        toast(activity, R.string.finished)
        removeFromCache(activity, project)
    } else
        activity.showError()
}
