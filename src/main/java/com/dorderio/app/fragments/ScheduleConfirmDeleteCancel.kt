/*
 * Serves as a dialog callback whose invocation does nothing, because onCancel has an empty body.
 */
package com.dorderio.app.fragments

import android.content.DialogInterface

internal object ScheduleConfirmDeleteCancel : (DialogInterface) -> Unit {
    fun onCancel(it: DialogInterface) {}

    override fun invoke(dialog: DialogInterface) {
        onCancel(dialog)
    }
}
