/*
 * Adds a positive button with a do-nothing click handler to an alert builder, then reports a fixed
 * analytics event string.
 */
package com.dorderio.app.activity.main

import androidx.appcompat.app.AlertDialog
import com.dorderio.app.utilities.Analytics
import com.dorderio.core.util.AlertBuilder
import com.dorderio.core.util.positiveButton

object LinkedInBlockedAlert : (AlertBuilder<AlertDialog>) -> Unit {
    override fun invoke(alertCompat: AlertBuilder<AlertDialog>) {
        alertCompat.positiveButton(DialogClickListener)
        Analytics.report("LinkedIn company page blocked")
    }
}
