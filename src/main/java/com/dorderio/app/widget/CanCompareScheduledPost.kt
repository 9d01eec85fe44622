/*
 * Accepts every scheduled post: the check ignores the post and returns true.
 */
package com.dorderio.app.widget

import com.dorderio.app.model.ScheduledPost

internal object CanCompareScheduledPost : (ScheduledPost) -> Boolean {
    override fun invoke(p: ScheduledPost) = true
}
