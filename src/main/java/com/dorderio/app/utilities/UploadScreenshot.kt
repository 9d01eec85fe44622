/*
 * Captures a ticket's data, parameters, support type and premium-fallback flag once, so an
 * upload-state callback can forward each result to uploadFeedback. The four-argument function type
 * lets it be passed wherever a (FileUpload, String, String, Boolean) listener is expected, and the
 * captured values are reused on every call.
 */
package com.dorderio.app.utilities

import android.content.Context
import org.json.JSONObject

internal class UploadScreenshot(private val joData: JSONObject,
                                private val applicationContext: Context,
                                private val ticketId: String,
                                private val joParams: JSONObject,
                                private val type: Support,
                                private val sendFallbackToPremium: Boolean) : (FileUpload, String, String, Boolean) -> Unit {
    /**
     * Passes state, url and fallback through unchanged; the "screenshot" key is the only
     * difference from the other upload callbacks.
     */
    override fun invoke(state: FileUpload, url: String, screenshotString: String, fallback: Boolean) = uploadFeedback(joData, applicationContext, ticketId, joParams, type, sendFallbackToPremium, state, url, fallback, "screenshot")
}
