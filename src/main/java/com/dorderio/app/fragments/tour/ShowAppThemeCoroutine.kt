/*
 * Hides progress, clears formatsChanged, then moves the setup dialog to the app theme screen;
 * unlike NotifyFormatsChangedCoroutine, it sends no event.
 */
package com.dorderio.app.fragments.tour

import android.view.View.GONE
import com.dorderio.app.DialogScreen

internal class ShowAppThemeCoroutine(private val formats: SetupFormats) {
    suspend operator fun invoke() {
        formats.setProgressVisibility(GONE)
        formats.formatsChanged = false

        formats.continueTo(DialogScreen.SETUP_APP_THEME)
    }
}
