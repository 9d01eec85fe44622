/*
 * Handles the reply to regenerating scheduled posts: on status 200 it clears both cached images of
 * each post, logs an event and closes the screen with RESULT_OK.
 */
package com.dorderio.app.activity.main

import android.app.Activity
import com.dorderio.app.EventSender
import com.dorderio.app.model.ScheduledPost
import com.dorderio.app.network.ApiResponse
import com.dorderio.app.utilities.showError
import com.dorderio.core.util.invalidate
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import org.json.JSONObject

suspend fun ProjectScheduleComparisonActivity.handleScheduleRegenerateResult(
    postsToRegenerate: List<ScheduledPost>,
    response: ApiResponse<JSONObject>
) {
    val responseStatus = response.statusCode
    if (responseStatus == 200) {
        toast(R.string.finished)

        // Drop cached images of the regenerated posts
        for (post in postsToRegenerate) {
            invalidate(post.getItemUrl())
            invalidate(post.previewUrl)
        }

        EventSender.logEvent("cmdPostScheduled")

        // The caller sees RESULT_OK once finish() closes this screen.
        setResult(Activity.RESULT_OK)
        finish()
    } else if (isAlive()) {
        showError()
    }
}
