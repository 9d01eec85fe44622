/*
 * When the dialog fires, the held project is deleted on the server and from the feed through the
 * held activity; the dialog is unused.
 */
package com.dorderio.app.model

import android.content.DialogInterface
import com.dorderio.core.activity.ToolbarActivity

private class DeleteProjectFromServerOnDelete(private val project: Project, private val activity: ToolbarActivity) : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {
        project.deleteProjectOnServerAndFromFeed(activity)
    }
}
