package com.dorderio.app

import android.content.Context
import org.json.JSONObject

/**
 * Suspends for as long as Dorderio.handleNotification does, so call it from a coroutine.
 */
suspend fun handleNotificationData(context: Context, data: JSONObject) {
    Dorderio.handleNotification(context, data)
}
