/*
 * Dialog callback that ignores the dialog and has the held project delete itself on the server and
 * from the feed.
 */
package com.dorderio.app.model

import android.content.DialogInterface
import com.dorderio.core.activity.ToolbarActivity

private class DeleteProjectFeedFromServerOnDelete(private val project: Project, private val activity: ToolbarActivity) : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {
        project.deleteProjectOnServerAndFromFeed(activity)
    }
}
