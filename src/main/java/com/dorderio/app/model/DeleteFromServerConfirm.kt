/*
 * Dialog confirm callback that starts the project's server-and-feed deletion with the held
 * activity; the dialog argument goes unused.
 */
package com.dorderio.app.model

import android.content.DialogInterface

import com.dorderio.core.activity.ToolbarActivity

class DeleteFromServerConfirm(private val project: Project, private val activity: ToolbarActivity) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        project.deleteProjectOnServerAndFromFeed(activity)
    }
}
