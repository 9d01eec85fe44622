/*
 * Applies a folder move once the server replies. On status 200, the folder leaves the current
 * key's cached list and joins the new key's list. The shown list is then updated and an update
 * event is posted. Any other status shows an error. In both cases the holder is re-enabled and a
 * reload is requested.
 */
package com.dorderio.app.fragments

import android.util.Log
import com.dorderio.app.model.Cache
import com.dorderio.app.model.Event
import com.dorderio.app.model.Folder
import com.dorderio.app.network.ApiResponse
import com.dorderio.app.utilities.showError
import com.dorderio.core.base.recycler.Recycler
import com.dorderio.core.util.dispatchThrowable
import org.json.JSONObject
import java.util.concurrent.CancellationException

internal fun ProjectFolders.onDropResponse(
    currentDataKey: String,
    newDataKey: String,
    item: Folder,
    holder: ProjectFolders.ViewHolder?,
    response: ApiResponse<JSONObject>
) {
    if (response.statusCode == 200) {
        fun MutableList<Folder>.indexById(id: Long) = indexOfFirst { it.id == id }

        fun <T : MutableList<Folder>> T.removeFolder() = apply {
            try {
                // If the id is absent, indexById gives -1 and removeAt throws; the error is
                // dispatched and the list stays unchanged.
                removeAt(indexById(item.id))
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                dispatchThrowable(Log.ERROR, e)
            }
        }

        Cache.folders[currentDataKey]?.removeFolder()

        Cache.folders[newDataKey]?.also { newFolderList ->
            // Insert before the first folder with a greater id to keep the list ordered
            val index = newFolderList.indexOfFirst { it.id > item.id }

            // With ids 1 and 5 and item 3, the index is 1, so 3 goes between them; with no greater
            // id, the item is appended.
            if (index > -1)
                newFolderList.add(index, item)
            else
                newFolderList += item
        }

        if (currentDataKey == this@onDropResponse.currentKey)
            removeItem(item)
        else if (newDataKey == this@onDropResponse.currentKey) {
            reloadItems()
            refreshAdapter()
        }

        Event("cmdUpdateProjectFolders", hashCode()).post()
    } else
        showError()

    holder?.setInteractive(true)
    (parentFragment as? Recycler<*> ?: this@onDropResponse).reloadItems()
}
