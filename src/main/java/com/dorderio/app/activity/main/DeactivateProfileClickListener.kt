/*
 * Confirmation callback that asks SettingsActivity to deactivate the profile rather than delete
 * it, unless a deletion is already in progress.
 */
package com.dorderio.app.activity.main

import android.content.DialogInterface

class DeactivateProfileClickListener(private val activity: SettingsActivity) {
    fun onDialogClick(it: DialogInterface) {
        // Skips the call while a deletion is marked in progress, so a repeated tap starts no
        // second request.
        if (!(activity.isDeletionInProgress))
            activity.executeDelete(deactivateOnly = true)
    }
}
