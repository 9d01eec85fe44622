/*
 * Logs an analytics event for an opened file, naming the intent action, referrer and file
 * extension.
 */
package com.dorderio.app

import com.dorderio.app.utilities.Analytics

class TrackFileOpen(
    private val viewing: Boolean,
    private val intentAction: String,
    private val referrer: String
) : (FileConversionActivity, String) -> Unit {
    override fun invoke(ac: FileConversionActivity, extension: String) {
        // For example, viewing false with extension pdf logs Share file with us with extension
        // pdf.
        val event = if (viewing) "Open file" else "Share file with us"
        Analytics.logEvent(event, mapOf(
            "via" to intentAction,
            "referrer" to referrer,
            "extension" to extension
        ))
    }
}
