/*
 * Upgrade button handler used by CompanyAlertConfigurer that calls showUpgrade on MainActivity
 * with a fixed label, leaving the dialog untouched and not finishing the activity.
 */
package com.dorderio.app.activity.main

import android.content.DialogInterface
import com.dorderio.app.utilities.showUpgrade

class ShowExpiryMessage(private val activity: MainActivity) : (DialogInterface) -> Unit {
    override fun invoke(p1: DialogInterface) {
        showExpiryMessage(p1)
    }

    private fun showExpiryMessage(it: DialogInterface) {
        activity.showUpgrade("Use after expiry")
    }
}
