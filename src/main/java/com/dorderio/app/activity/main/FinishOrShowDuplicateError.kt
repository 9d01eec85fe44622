/*
 * Handles a failed duplicate request by recording step 8, then finishing at once if the user needs
 * to go online, or else showing a contact dialog.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.network.ApiResponse
import com.dorderio.app.utilities.showFeedbackFormAppendingData
import com.dorderio.app.utilities.showSuggestContactDialog
import com.dorderio.app.utilities.userNeedsToGoOnline
import org.json.JSONObject

suspend fun OrderPrintActivity.finishOrShowDuplicateError(duplicateResult: ApiResponse<JSONObject>) {
    // Runs before the online check, so step 8 is set on both paths.
    setStep(8)

    if (userNeedsToGoOnline()) {
        finish()
    } else {
        // Dismissing finishes the activity, and contacting adds the duplicate response's error and
        // raw result to the feedback form.
        showSuggestContactDialog(
            onDismiss = { finish() },
            onContactClick = {
                showFeedbackFormAppendingData(append = { joData ->
                    joData.put("reason", "print_pages_auto_fix_duplicate_${duplicateResult.error}").put("http_result", duplicateResult.result)
                })
            }
        )
    }
}
