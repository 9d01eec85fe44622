/*
 * Formats any Date for display through ScheduledPost.formatDate, always passing true as the second
 * argument.
 */
package com.dorderio.app.fragments

import com.dorderio.app.model.ScheduledPost
import java.util.Date

internal object ScheduleConfirmDeleteFormatDate : (Date) -> CharSequence {
    fun formatDate(it: Date) = ScheduledPost.formatDate(it, true)

    override fun invoke(date: Date) = formatDate(date)
}
