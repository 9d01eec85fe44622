/*
 * Callback that shows the keyboard for the holder's edit field through the fragment's activity, if
 * there is one.
 */
package com.dorderio.app.fragments

import com.dorderio.app.utilities.showKeyboard

class EditModeAction(
    private val folders: ProjectFolders,
    private val holder: ProjectFolders.ViewHolder,
) : () -> Unit {
    override fun invoke() {
        folders.activity?.showKeyboard(holder.editText)
    }
}
