/*
 * Dialog callback that ignores the dialog and passes the held activity to the project's
 * server-and-feed delete.
 */
package com.dorderio.app.model

import android.content.DialogInterface
import com.dorderio.core.activity.ToolbarActivity

private class DeleteProjectOnDelete(private val project: Project, private val activity: ToolbarActivity) : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {
        project.deleteProjectOnServerAndFromFeed(activity)
    }
}
