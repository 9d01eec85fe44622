/*
 * Configures the alert shown when selected pages can't be printed. The buttons depend on the flow:
 * the company flow gets a contact button, and other flows get an auto-fix button. Every call first
 * logs a warning.
 */
package com.dorderio.app.activity.main

import androidx.appcompat.app.AlertDialog
import com.dorderio.app.utilities.Constants
import com.dorderio.app.utilities.isCompanyFlow
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.util.AlertBuilder
import com.dorderio.core.util.logWarning
import com.dorderio.core.util.negativeButton
import com.dorderio.core.util.onCancel
import com.dorderio.core.util.onDismiss
import com.dorderio.core.util.positiveButton
import com.dorderio.wattpadcovers.R
import kotlin.jvm.internal.Ref

internal class ConfigureUnsupportedAlert(
    private val activity: OrderPrintActivity,
    private val autofixing: Ref.BooleanRef,
    private val unsupportedSelectedPages: List<Int>
) : (AlertBuilder<AlertDialog>) -> Unit {
    override fun invoke(alert: AlertBuilder<AlertDialog>) = configureAlert(alert)
    fun configureAlert(alertCompat: AlertBuilder<AlertDialog>) {
        logWarning("Some selected pages are unsupported for printing because they are in px")

        // Each branch sets a different hook. Cancel gets a no-op only in the company flow, and
        // dismiss gets a no-op only in the other flow.
        if (isCompanyFlow()) {
            alertCompat.onCancel(UnsupportedPagesDialogNoOp)
            // The label puts the contact address into the string resource. Tapping the button
            // opens the activity's contact form.
            alertCompat.positiveButton(
                buttonText = getFormattedString(R.string.contact_s, Constants.contactEmail()),
                onClicked = OpenContactClick(activity)
            )
        } else {
            // The auto-fix handler gets the same flag ref and page list this object holds, so
            // setting the flag is seen by whoever shares the ref.
            alertCompat.negativeButton(
                R.string.auto_fix,
                AutoFixClick(
                    autofixing = autofixing,
                    activity = activity,
                    unsupportedSelectedPages = unsupportedSelectedPages
                )
            )
            alertCompat.onDismiss(UnsupportedPagesDialogDismissNoOp)
        }
    }
}
