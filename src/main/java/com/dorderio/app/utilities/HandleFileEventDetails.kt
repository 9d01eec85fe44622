/*
 * Fills a JSON details object for a failed file event with a reason code and, when present, the
 * last video project error's stack trace.
 */
package com.dorderio.app.utilities

import com.dorderio.app.model.Event
import com.dorderio.app.model.VideoProject
import com.dorderio.core.util.stackTraceString
import org.json.JSONObject

internal class HandleFileEventDetails(private val event: Event) : (JSONObject) -> Unit {
  override fun invoke(details: JSONObject) {
    // For example, cmdFileDownloadFail gives download_timeout. Any other unlisted command falls
    // back to android_error.
    val key = when (event.command) {
      "cmdVideoAssemblyFail" -> {
        "video_error"
      }
      "cmdFileDownloadFail" -> {
        "download_timeout"
      }
      else -> {
        "android_error"
      }
    }

    details.put("reason", key)

    // When there is no last error, the safe call yields null and the error key is left out.
    val stackTrace = VideoProject.lastError()?.stackTraceString
    if (stackTrace != null)
      details.put("error", stackTrace)
  }
}
