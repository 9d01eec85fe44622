/*
 * Serves as a dialog callback bound to one schedule and one post; invoking it passes that post to
 * schedule.delete and ignores the dialog.
 */
package com.dorderio.app.fragments

import android.content.DialogInterface
import com.dorderio.app.model.ScheduledPost

internal class ScheduleConfirmDeleteConfirmed(private val schedule: Schedule, private val scheduledPost: ScheduledPost) : (DialogInterface) -> Unit {
    fun onConfirmed(it: DialogInterface) {
        schedule.delete(scheduledPost)
    }

    override fun invoke(dialog: DialogInterface) {
        onConfirmed(dialog)
    }
}
