/*
 * Dialog confirm callback that removes its project from the cache using the held activity; it
 * ignores the dialog argument.
 */
package com.dorderio.app.model

import android.content.DialogInterface

import com.dorderio.core.activity.ToolbarActivity

class DeleteFromCacheConfirm(private val project: Project, private val activity: ToolbarActivity) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        removeFromCache(activity, project)
    }
}
