package com.dorderio.app.activity.main

import com.dorderio.app.activity.main.DesignEditorActivity.ActionOnSave
import com.dorderio.app.model.saveProject
import com.dorderio.app.network.FirestarterResponse
import com.dorderio.app.utilities.showErrorMessage
import org.json.JSONObject

class ProjectCleanResultHandler(private val activity: DesignEditorActivity, private val action: ActionOnSave) : (FirestarterResponse<JSONObject>) -> Unit {
  override fun invoke(response: FirestarterResponse<JSONObject>) {
    // Responses that arrive after the activity is no longer valid are dropped.
    if (activity.isActivityValid) {
      response.value?.let {
        // getBoolean throws if "is_printable" is absent or not a boolean.
        activity.project!!.setPrintable(it.getBoolean("is_printable"))
        saveProject(activity, activity.project!!, activity.folderId, true, false)
        // Called again with printability now known, so PRINT no longer goes back to the server.
        activity.performActionOnSave(action, true)
      } ?: run {
        showErrorMessage(activity)
      }
    }
  }
}
