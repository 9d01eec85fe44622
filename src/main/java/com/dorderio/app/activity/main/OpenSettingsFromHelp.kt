/*
 * Dialog button handler used by HelpAlertConfigurer that starts SettingsActivity and passes
 * FinishAfterSettingsFromHelp to startActivityAndThen as the step to run afterwards.
 */
package com.dorderio.app.activity.main

import android.content.DialogInterface
import com.dorderio.core.util.newIntent

class OpenSettingsFromHelp(private val activity: MainActivity) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        openSettings(dialog)
    }

    private fun openSettings(it: DialogInterface) {
        activity.startActivityAndThen(newIntent(activity, SettingsActivity::class.java), FinishAfterSettingsFromHelp(activity))
    }
}
