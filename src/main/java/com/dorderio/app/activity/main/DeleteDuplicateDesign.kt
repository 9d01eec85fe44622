/*
 * Tells the user about an earlier API response, then asks the server to delete the duplicate
 * design. A connection error shows a toast and closes the activity. Any other result offers a
 * contact dialog, and dismissing that dialog also closes the activity.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.AppConfig
import com.dorderio.app.model.Project
import com.dorderio.app.network.ApiResponse
import com.dorderio.app.network.MethodType
import com.dorderio.app.utilities.getActiveCompanyIdBase
import com.dorderio.app.utilities.showFeedbackFormAppendingData
import com.dorderio.app.utilities.showSuggestContactDialog
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import org.json.JSONArray
import org.json.JSONObject

internal suspend fun OrderPrintActivity.deleteDuplicateDesign(wholeResult: ApiResponse<JSONArray>, duplicate: Project) = run {
  if (wholeResult.isConnectionError) {
    toast(R.string.please_check_your_connection)
    finish()
  } else {
    showSuggestContactDialog(
        onDismiss = { finish() },
        onContactClick = {
          showFeedbackFormAppendingData { joData ->
            joData.put("reason", "print_pages_auto_fix_delete_${wholeResult.code}")
                .put("http_result", wholeResult.result)
          }
        }
    )
  }
  // Runs after either branch, so the delete is sent even after finish was called; its response is
  // the function's return value.
  repository.request<JSONObject>(
      "brand/companies/%1\$s/designs/%2\$s".format(getActiveCompanyIdBase(), duplicate.encodedId),
      baseUrl = AppConfig.apiBaseUrl,
      method = MethodType.DELETE
  )
}
