/*
 * Function object that, given an alert builder and a view, configures the alert by adding a
 * negative button.
 */
package com.dorderio.app.fragments

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.dorderio.core.util.AlertBuilder
import com.dorderio.core.util.negativeButton

object DoNotShowAgainDialog : (AlertBuilder<AlertDialog>, View) -> Unit {

    private fun AlertBuilder<AlertDialog>.show(view: View) {
        // DoNotShowAgainIgnore, passed as the button's action, does nothing when invoked.
        negativeButton(DoNotShowAgainIgnore)
    }

    override fun invoke(alert: AlertBuilder<AlertDialog>, view: View) = alert.show(view)
}
