/*
 * Writes a single "reason" key into a JSON object, classifying a failure from the status message
 * and the event type.
 */
package com.dorderio.app.fragments.tour

import com.dorderio.app.model.Event
import com.dorderio.app.model.FileDownloadData
import com.dorderio.core.base.getString2
import com.dorderio.wattpadcovers.R
import org.json.JSONObject

class PutFailureReasonAction(private val status: FileDownloadData, private val event: Event) : (JSONObject) -> Unit {
  fun JSONObject.putFailureReason() {
    // Checks run in order, so the forms-designer message beats a download-fail event, which beats
    // the busy-server text; anything else becomes android_error.
    put("reason", when {
      status.message.contains("Adobe LiveCycle Forms Designer") -> "unsupported_xfa_pdf"
      event.type == "cmdFileDownloadFail" -> "download_timeout"
      status.message.contains(getString2(R.string.our_servers_are_very_busy)) -> "import_503"
      else -> "android_error"
    })
  }

  override fun invoke(json: JSONObject) = json.putFailureReason()
}
