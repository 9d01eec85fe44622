/*
 * Scheduled-post predicate that answers true for every post, reading nothing from it.
 */
package com.dorderio.app.widget

import com.dorderio.app.model.ScheduledPost

internal object AlwaysTrueScheduledPost : (ScheduledPost) -> Boolean {
    override fun invoke(p: ScheduledPost) = true
}
