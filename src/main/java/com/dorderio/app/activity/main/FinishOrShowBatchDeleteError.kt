/*
 * Ends the print activity after a batch deletion failed. If the user needs to go online it
 * finishes straight away; otherwise a contact dialog finishes on dismiss or opens a feedback form
 * carrying the failure details.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.network.ApiResponse
import com.dorderio.app.utilities.showFeedbackFormAppendingData
import com.dorderio.app.utilities.showSuggestContactDialog
import com.dorderio.app.utilities.userNeedsToGoOnline
import org.json.JSONArray
import org.json.JSONObject

/**
 * Needs at least one result whose status is not "success" by the time contact is clicked, or the
 * first() lookup throws NoSuchElementException. The reason embeds that result's error, and the
 * whole raw array goes under http_result.
 */
suspend fun OrderPrintActivity.finishOrShowBatchDeleteError(batchDeleteResults: List<ApiResponse<JSONObject>>, wholeResult: ApiResponse<JSONArray>) {
    if (userNeedsToGoOnline()) {
        finish()
    } else {
        showSuggestContactDialog(
            onDismiss = { finish() },
            onContactClick = {
                showFeedbackFormAppendingData(append = { joData ->
                    // Report the first deletion that did not succeed
                    joData.put("reason", batchDeleteResults.first { it.result?.optString("status") != "success" }.let { "print_pages_auto_fix_delete_${it.error}" }).put(
                        "http_result",
                        wholeResult.result
                    )
                })
            }
        )
    }
}
