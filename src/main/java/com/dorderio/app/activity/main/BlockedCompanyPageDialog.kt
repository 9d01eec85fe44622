/*
 * Adds a remove button, handled by UnsupportedTargetsRemovedListener for the activity, to an alert
 * builder and logs an analytics event.
 */
package com.dorderio.app.activity.main

import androidx.appcompat.app.AlertDialog
import com.dorderio.app.utilities.Analytics
import com.dorderio.core.util.AlertBuilder
import com.dorderio.core.util.positiveButton
import com.dorderio.wattpadcovers.R

class BlockedCompanyPageDialog(private val activity: SchedulePostActivity) : (AlertBuilder<out AlertDialog>) -> Unit {
    override fun invoke(d: AlertBuilder<out AlertDialog>) {
        d.positiveButton(R.string.remove, onClicked = UnsupportedTargetsRemovedListener(activity))
        // Logged as soon as the dialog is configured, whether or not remove is clicked.
        Analytics.logEvent("LinkedIn company page blocked")
    }
}
