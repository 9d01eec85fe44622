/*
 * Logs an editor log_info message at info level, joining the object, array and string as text,
 * nulls included.
 */
package com.dorderio.app.activity.main

import com.dorderio.core.util.Logger

import org.json.JSONArray
import org.json.JSONObject

internal object LogInfoListener : (JSONObject?, JSONArray?, String?) -> Unit {

    override fun invoke(jsonObject: JSONObject?, jsonArray: JSONArray?, str: String?) {
        Logger.logInfo("editor.get.log_info: " + jsonObject + ", " + jsonArray + ", " + str)
    }
}
