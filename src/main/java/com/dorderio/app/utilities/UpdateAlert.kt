/*
 * Adds two buttons to an AlertBuilder: update now calls openAppStorePage on the activity, and
 * update later does nothing.
 */
package com.dorderio.app.utilities

import android.app.Activity

import androidx.appcompat.app.AlertDialog

import com.dorderio.core.util.AlertBuilder
import com.dorderio.core.util.negativeButton
import com.dorderio.core.util.positiveButton
import com.dorderio.wattpadcovers.R

class UpdateAlert(private val activity: Activity) : (AlertBuilder<AlertDialog>) -> Unit {

    fun putAlertButtons(alertCompat: AlertBuilder<AlertDialog>) {
        // Each call builds a new listener that holds the activity given to this class.
        alertCompat.positiveButton(R.string.update_now, UpdateNowClickListener(activity))
        alertCompat.negativeButton(R.string.update_later, UpdateLaterClickListener)
    }

    override fun invoke(p1: AlertBuilder<AlertDialog>) = putAlertButtons(p1)
}
