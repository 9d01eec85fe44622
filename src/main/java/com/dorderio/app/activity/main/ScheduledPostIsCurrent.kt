/*
 * Predicate true for posts equal to the activity's currentPost, read at each call.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.ScheduledPost

class ScheduledPostIsCurrent(private val activity: SchedulePostActivity) : (ScheduledPost) -> Boolean {
    override fun invoke(it: ScheduledPost) = it == activity.currentPost
}
