/*
 * Writes "download_timeout" under the JSON object's "reason" key, replacing any value already
 * stored there.
 */
package com.dorderio.app.activity.main

import org.json.JSONObject

internal object AddDownloadTimeoutReason : (JSONObject) -> Unit {
  override fun invoke(json: JSONObject) {
    json.put("reason", "download_timeout")
  }
}
