/*
 * Applies a title-save response: on status 200 the title is stored, cached and confirmed with a
 * toast, otherwise an error is shown.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.cacheProject
import com.dorderio.app.network.ApiResponse
import com.dorderio.app.utilities.showError
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import org.json.JSONObject

fun ExportActivity.handleTitleResponse(response: ApiResponse<JSONObject>, title: String) {
  if (response.status == 200) {
    project.title = title
    cacheProject(project)
    toast(R.string.finished)
  } else showError()

  finishRefreshing()
  // Shows project.title, which still holds the old title if the save failed.
  tvTitle?.text = project.title
  onTitleSaved?.invoke()
  // Cleared so that this one-shot callback cannot run again on a later response.
  onTitleSaved = null
}
