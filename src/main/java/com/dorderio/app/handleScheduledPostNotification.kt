/*
 * Handles a scheduled-post reminder push. It first asks the server to mark the post as posted,
 * using the current time after prepareScheduleTime adjusts it. A 200 reply clears the cached
 * scheduled posts and sends cmdPostScheduled on the UI dispatcher. Publishing to the network named
 * in the payload then runs whatever the reply was.
 */
package com.dorderio.app

import android.content.Context
import com.dorderio.app.model.Cache
import com.dorderio.app.model.Event
import com.dorderio.app.model.ScheduledPost
import com.dorderio.app.utilities.App
import com.dorderio.app.utilities.baseRequestJson
import com.dorderio.app.utilities.jsonRequestBody
import com.dorderio.app.utilities.publishToSocialNetwork
import com.dorderio.core.util.DateSerialization
import com.dorderio.core.util.logInfo
import com.dorderio.core.util.toEnumName
import com.dorderio.core.util.uiDispatcher
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.util.Calendar

suspend fun handleScheduledPostNotification(id: String, context: Context, data: JSONObject) {
    logInfo("Push notification REDIRECT to send scheduled post $id from reminder")

    val now = Calendar.getInstance()
    ScheduledPost.prepareScheduleTime(now)

    // The schedule_time sent here is the adjusted now, formatted with the shared date-time format.
    val job = baseRequestJson()
        .put("post_ids", JSONArray().put(id))
        .put("edit_data", JSONObject().put("posted", "1").put("schedule_time", DateSerialization.dateTimeFormat.format(now.time)))

    // Mark the post as posted at the current time
    val response = Dorderio.repository.request("schedulepost/editpost", jsonRequestBody(job))

    if (response.status == 200) {
        Cache.scheduledPosts = null

        withContext(uiDispatcher) {
            Event("cmdPostScheduled").send()
        }
    }

    // getString throws if the key is missing; only text is optional, via optString.
    val typeString = data.getString("social_network_type")
    val type = App.valueOf(toEnumName(typeString))
    val url = data.getString("url")
    val postText = data.optString("text")

    publishToSocialNetwork(
        context,
        type,
        url,
        id,
        postText
    )
}
