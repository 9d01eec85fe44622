/*
 * Applies a rename reply: on success it sets the new name, stores the cached list for dataKey
 * again, refreshes the row and posts an update event. On failure it shows a generic error. Both
 * paths re-enable renaming and hide progress.
 */
package com.dorderio.app.fragments

import com.dorderio.app.model.Cache
import com.dorderio.app.model.Event
import com.dorderio.app.model.Folder
import com.dorderio.app.model.cacheFolders
import com.dorderio.app.network.ApiResponse
import com.dorderio.app.utilities.showGenericError
import org.json.JSONObject

internal suspend fun updateFolderAfterRename(
    response: ApiResponse<JSONObject>,
    item: Folder,
    text: String,
    dataKey: String,
    folders: ProjectFolders,
    fragmentHashCode: Int,
    holder: ProjectFolders.ViewHolder
) {
    // Only exactly 200 counts as success; a 201 or 204 shows the error.
    if (response.statusCode == 200) {
        item.name = text
        val cachedFolders = Cache.folders[dataKey]
        cachedFolders?.let { dataKey.cacheFolders(it) }

        folders.updateItem(item)
        Event("cmdUpdateProjectFolders", fragmentHashCode).post()
    } else {
        folders.activity.showGenericError()
    }
    holder.setRenameEnabled(true)
    folders.hideProgress()
}
