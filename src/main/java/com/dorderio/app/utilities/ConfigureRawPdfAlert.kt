/*
 * Sets up an alert builder's buttons: an OK button whose listener does nothing, and a neutral
 * button that starts contacting support from the activity.
 */
package com.dorderio.app.utilities

import androidx.appcompat.app.AlertDialog
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.util.AlertBuilder
import com.dorderio.core.util.neutralButton
import com.dorderio.core.util.okButton
import com.dorderio.wattpadcovers.R

internal class ConfigureRawPdfAlert(val activity: ToolbarActivity) : (AlertBuilder<AlertDialog>) -> Unit {
    override fun invoke(alert: AlertBuilder<AlertDialog>) {
        alert.okButton(ConfirmDialogListener)
        // The label is the contact_s string formatted with the short app name.
        alert.neutralButton(getFormattedString(R.string.contact_s, Constants.SHORT_APP_NAME), ContactSupportClick(activity))
    }
}
