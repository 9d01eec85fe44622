/*
 * Handles the server's design reply for printing. While the activity is valid, it copies
 * is_printable into the project, refreshes it and reruns the saved action with true. A reply
 * without data shows an error message instead. getBoolean throws JSONException if the key is
 * absent.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.activity.main.DesignEditorActivity.ActionOnSave
import com.dorderio.app.model.refreshProject
import com.dorderio.app.network.ApiResponse
import com.dorderio.app.utilities.showErrorMessage
import org.json.JSONObject

class ProjectCleanResultHandler(private val activity: DesignEditorActivity, private val action: ActionOnSave) : (ApiResponse<JSONObject>) -> Unit {
  override fun invoke(response: ApiResponse<JSONObject>) {
    if (activity.isActivityValid) {
      response.data?.let {
        activity.project!!.isPrintable = it.getBoolean("is_printable")
        activity.refreshProject(activity.project!!)
        activity.performActionOnSave(action, true)
      } ?: run {
        showErrorMessage(activity)
      }
    }
  }
}
