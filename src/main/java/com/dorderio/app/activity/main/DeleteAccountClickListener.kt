/*
 * Confirmation callback that starts a full account deletion on SettingsActivity, unless a deletion
 * is already in progress.
 */
package com.dorderio.app.activity.main

import android.content.DialogInterface

class DeleteAccountClickListener(private val activity: SettingsActivity) {
    fun onDeleteAccountConfirmed(it: DialogInterface) {
        if (!(activity.isDeletionInProgress))
            activity.executeDelete()
    }
}
