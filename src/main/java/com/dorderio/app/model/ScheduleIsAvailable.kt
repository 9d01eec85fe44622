/*
 * Reports scheduling availability by calling hasScheduler on every invoke.
 */
package com.dorderio.app.model

import com.dorderio.app.utilities.hasScheduler

object ScheduleIsAvailable : () -> Boolean {
    override fun invoke(): Boolean = hasScheduler()
}
