/*
 * Dialog confirm callback with the same body as the server-delete confirm: it calls the project's
 * server-and-feed deletion, passing the held activity.
 */
package com.dorderio.app.model

import android.content.DialogInterface

import com.dorderio.core.activity.ToolbarActivity

class DeleteProjectConfirm(private val project: Project, private val activity: ToolbarActivity) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        project.deleteProjectOnServerAndFromFeed(activity)
    }
}
