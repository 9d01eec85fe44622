/*
 * Sends the formats-changed event, logs the selected-format map to analytics as "setup_formats",
 * then moves the setup dialog on to the app theme screen, in that order.
 */
package com.dorderio.app.fragments.tour

import com.dorderio.app.DialogScreen
import com.dorderio.app.model.Event
import com.dorderio.app.utilities.Analytics

internal class NotifyFormatsChangedCoroutine(
    private val formatsSelected: Map<String, String>,
    private val formats: SetupFormats
) {
    suspend operator fun invoke() {
        Event("cmdNotifyFormatsChanged").send()
        Analytics.track("setup_formats", formatsSelected)
        formats.continueTo(DialogScreen.SETUP_APP_THEME)
    }
}
