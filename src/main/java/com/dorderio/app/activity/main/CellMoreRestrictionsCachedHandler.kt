/*
 * Applies the cached restrictions JSON to the project once initialization reports success. On
 * failure it hides the loading indicator and shows a toast saying the request could not be
 * processed.
 */
package com.dorderio.app.activity.main

import android.view.View
import com.dorderio.app.model.ProjectItem
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import org.json.JSONObject

internal class CellMoreRestrictionsCachedHandler(
  private val projects: Projects,
  private val project: ProjectItem,
  private val restrictions: JSONObject
) :
  (@ParameterName("initialized") Boolean) -> Unit {
  override fun invoke(initialized: Boolean) {
    if (initialized) projects.applyUserRestrictions(project, restrictions) else {
      projects.setLoadingVisibility(View.GONE)
      toast(projects.context, R.string.we_could_not_process_your_request_at_this_time)
    }
  }
}
