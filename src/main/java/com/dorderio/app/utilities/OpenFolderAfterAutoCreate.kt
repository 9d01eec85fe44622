/*
 * Opens the folder screen with an "id:name" target, such as "42:Reports" for folder 42.
 */
package com.dorderio.app.utilities

import android.content.Context

import com.dorderio.app.model.Folder

fun openFolderAfterAutoCreate(context: Context, folderId: Long, folder: Folder) {
    RedirectTarget.OPEN_FOLDER.open(context, "$folderId:${folder.name}", "auto_create")
}
