/*
 * Dialog callback that ignores the dialog it gets and opens subscription management from the
 * settings activity.
 */
package com.dorderio.app.activity.main

import android.content.DialogInterface
import com.dorderio.app.utilities.manageSubscriptions

class ManageSubscriptionClick(private val activity: SettingsActivity) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        activity.manageSubscriptions()
    }
}
