/*
 * Applied as a function to an alert builder, this adds a help button and a settings button but
 * never an upgrade button, and both handlers are the FromHelp variants that finish MainActivity
 * afterwards.
 */
package com.dorderio.app.activity.main

import androidx.appcompat.app.AlertDialog
import com.dorderio.core.util.AlertBuilder
import com.dorderio.core.util.positiveButton
import com.dorderio.core.util.settingsButton
import com.dorderio.wattpadcovers.R

internal class HelpAlertConfigurer(val activity: MainActivity) : (AlertBuilder<AlertDialog>) -> Unit {
    override fun invoke(alert: AlertBuilder<AlertDialog>) {
        with (alert) {
            positiveButton(R.string.help, OpenBillingHelpFromHelp(activity))
            settingsButton(OpenSettingsFromHelp(activity))
        }
    }
}
