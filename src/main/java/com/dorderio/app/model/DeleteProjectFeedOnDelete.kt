/*
 * Dialog callback: ignores its dialog argument and asks the held project to delete itself on the
 * server and from the feed.
 */
package com.dorderio.app.model

import android.content.DialogInterface
import com.dorderio.core.activity.ToolbarActivity

private class DeleteProjectFeedOnDelete(private val project: Project, private val activity: ToolbarActivity) : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {
        project.deleteProjectOnServerAndFromFeed(activity)
    }
}
