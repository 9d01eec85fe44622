/*
 * Handles the server reply after an item is moved to another folder. On success it removes the
 * item from the folder it was shown in, inserts it into the target folder's list by order, and
 * refreshes the view when that folder was open. On failure it reloads all elements. Progress is
 * hidden in both cases.
 */
package com.dorderio.app.fragments.library

import com.dorderio.app.model.LibraryItem
import com.dorderio.app.network.ApiResponse
import com.dorderio.core.fragment.ScreenFragment
import org.json.JSONObject

internal class DropAction<T : LibraryItem>(val holder: BrandKitElements<T>.ElementViewHolder?, val elements: BrandKitElements<T>, val originallyShownFolderId: Long, val item: T, val newFolderId: Long, val clone: T) : suspend (ApiResponse<JSONObject>) -> Unit {
    override suspend fun invoke(data: ApiResponse<JSONObject>) {
        // Row actions are re-enabled whatever the outcome.
        holder?.setActionsEnabled(true)

        if (data.data != null) {
            val oldOpenFolderId = elements.currentFolderId()
            // The opened-folder list is saved and emptied before the folder id is read again, then
            // restored after the insert.
            val otherFolders = elements.openedFolders.toMutableList()
            elements.openedFolders.clear()
            val baseFolderId = elements.currentFolderId()

            // Remove the item from the folder it was shown in, then switch back
            elements.setCurrentFolderId(originallyShownFolderId)
            elements.removeItem(item, true)
            elements.setCurrentFolderId(baseFolderId)

            val toFolder = elements.folderElements(newFolderId)

            if (toFolder != null) {
                // For example, orders 1, 3 and 5 with a clone order of 4 give index 2; if no order
                // is larger, the item is appended.
                val index = toFolder.indexOfFirst { it.order > clone.order }
                if (index > -1)
                    toFolder.add(index, item)
                else
                    toFolder += item
            }

            elements.openedFolders.addAll(otherFolders)

            // Refreshes only when the target folder was the one open before the move.
            if (oldOpenFolderId == newFolderId) {
                elements.refreshList()
                elements.onElementsChanged()
            }
        } else {
            elements.reloadElements(true)
        }

        (elements.parentFragment as? ScreenFragment ?: elements).hideProgress()
    }
}
