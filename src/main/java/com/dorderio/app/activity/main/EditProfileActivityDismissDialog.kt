/*
 * Forwards a dialog's dismissal to the activity's dismiss listener, passing null instead of the
 * dialog.
 */
package com.dorderio.app.activity.main

import android.content.DialogInterface

internal class EditProfileActivityDismissDialog(
    private val activity: EditProfileActivity
) : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {
        activity.dismissListener.onDismiss(null)
    }
}
