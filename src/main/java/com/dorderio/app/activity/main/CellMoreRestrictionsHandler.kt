/*
 * Completes a restrictions request after initialization. On success the restrictions go to the
 * project; on failure loading is hidden and a toast says the request could not be processed, so
 * the user is not left with a spinner.
 */
package com.dorderio.app.activity.main

import android.view.View
import com.dorderio.app.model.ProjectItem
import com.dorderio.app.network.ApiResponse
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import org.json.JSONObject

internal class CellMoreRestrictionsHandler(
  private val projects: Projects,
  private val project: ProjectItem,
  private val response: ApiResponse<JSONObject>
) :
  (@ParameterName("initialized") Boolean) -> Unit {
  override fun invoke(initialized: Boolean) {
    // initialized tells whether initialization succeeded; the restrictions come from the API response
    // result.
    if (initialized) projects.applyUserRestrictions(project, response.result) else {
      projects.setLoadingVisibility(View.GONE)
      toast(projects.context, R.string.we_could_not_process_your_request_at_this_time)
    }
  }
}
