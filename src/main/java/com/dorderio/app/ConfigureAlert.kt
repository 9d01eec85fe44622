/*
 * Adds the two buttons to the guest-mode alert builder: Continue runs the terms check on the given
 * boxes, and the negative button gets a listener that does nothing.
 */
package com.dorderio.app

import android.widget.CompoundButton
import androidx.appcompat.app.AlertDialog
import com.dorderio.core.util.AlertBuilder
import com.dorderio.core.util.setNegativeButton
import com.dorderio.core.util.setPositiveButton
import com.dorderio.wattpadcovers.R

class ConfigureAlert(private val cbTerms: CompoundButton, private val cbPrivacy: CompoundButton, private val activity: LandingActivity) :
        Function1<AlertBuilder<AlertDialog>, Unit> {
    override fun invoke(alertDialogBuilder: AlertBuilder<AlertDialog>) {
        alertDialogBuilder.apply {
            // The listener reads the boxes' state when clicked, so toggles made after the dialog
            // is built still count.
            setPositiveButton(R.string.action_continue, AcceptTermsListener(cbTerms, cbPrivacy, activity))
            setNegativeButton(NoOpDialogListener)
        }
    }
}
