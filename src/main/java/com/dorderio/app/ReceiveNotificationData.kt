/*
 * Forwards the notification JSON unchanged to Dorderio.processNotificationData.
 */
package com.dorderio.app

import org.json.JSONObject

fun receiveNotificationData(data: JSONObject) {
    Dorderio.processNotificationData(data)
}
