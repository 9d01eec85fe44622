/*
 * Returns true for any scheduled post passed in; the post itself is never inspected.
 */
package com.dorderio.app.widget

import com.dorderio.app.model.ScheduledPost

internal object CanDeleteScheduledPost : (ScheduledPost) -> Boolean {
    override fun invoke(p: ScheduledPost) = true
}
