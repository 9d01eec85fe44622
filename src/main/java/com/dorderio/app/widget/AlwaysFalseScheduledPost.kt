/*
 * Scheduled-post predicate that answers false for every post given.
 */
package com.dorderio.app.widget

import com.dorderio.app.model.ScheduledPost

internal object AlwaysFalseScheduledPost : (ScheduledPost) -> Boolean {
    override fun invoke(p: ScheduledPost) = false
}
