/*
 * Ends row editing: hides the keyboard for the name editor, then turns edit mode off.
 */
package com.dorderio.app.fragments

import com.dorderio.core.base.hideKeyboard

internal class ViewHolderHideKeyboardAction(
    private val folders: ProjectFolders,
    private val holder: ProjectFolders.ViewHolder
) : () -> Unit {
    override fun invoke() {
        folders.hideKeyboard(holder.nameEditor)
        holder.editMode = false
    }
}
