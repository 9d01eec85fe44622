/*
 * Dialog callback that deletes the given project through the held activity once the user confirms.
 */
package com.dorderio.app.model

import android.app.Activity
import android.content.DialogInterface

private class ConfirmDeleteOk(private val project: VideoProject, private val activity: Activity) :
    (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {
        project.delete(activity)
    }
}
