/*
 * Dialog click handler that ignores the dialog and calls openAppStorePage on the activity it
 * holds.
 */
package com.dorderio.app.utilities

import android.app.Activity
import android.content.DialogInterface

class FeedbackPositiveClickListener(private val activity: Activity) : (DialogInterface) -> Unit {

    fun onClick(it: DialogInterface) = activity.openAppStorePage()

    override fun invoke(p1: DialogInterface) = onClick(p1)
}
