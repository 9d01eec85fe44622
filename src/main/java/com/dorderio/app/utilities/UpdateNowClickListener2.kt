package com.dorderio.app.utilities

import android.app.Activity
import android.content.DialogInterface

/**
 * Opens the app store page; the clicked dialog itself is ignored.
 */
class UpdateNowClickListener2(private val activity: Activity) : (DialogInterface) -> Unit {

    fun onClick(it: DialogInterface) = activity.openAppStorePage()

    override fun invoke(p1: DialogInterface) = onClick(p1)
}
