/*
 * Handles a row's menu tap: an editing row just leaves edit mode; otherwise the folder menu opens
 * anchored on the row.
 */
package com.dorderio.app.fragments

internal class ViewHolderMenuAction(
    private val holder: ProjectFolders.ViewHolder,
    private val folders: ProjectFolders
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        if (holder.editing)
            holder.editMode = false
        else holder.itemView.let { anchor ->
            folders.showFolderMenu(anchor, position)
        }
    }
}
