/*
 * True for posts not yet published that isEditable() still reports as editable.
 */
package com.dorderio.app.widget

import com.dorderio.app.model.ScheduledPost

internal object ScheduledPostPending : (ScheduledPost) -> Boolean {
    override fun invoke(post: ScheduledPost) = !post.isPublished() && post.isEditable()
}
