/*
 * Handles the server's reply to a folder-creation request. The response JSON is parsed into a
 * Folder through a Gson type token, and the folder is appended to the cached folder list of its
 * parent and persisted. An update event is then posted. If parsing yields nothing, an error is
 * shown instead, and the progress indicator is hidden in both cases.
 */
package com.dorderio.app.fragments

import android.view.View
import com.dorderio.app.Screen
import com.dorderio.app.model.Cache
import com.dorderio.app.model.Event
import com.dorderio.app.model.Folder
import com.dorderio.app.model.putFolders
import com.dorderio.app.network.ApiResponse
import com.dorderio.app.utilities.getActiveCompanyIdBase
import com.dorderio.app.utilities.showError
import com.dorderio.core.util.fromJson
import org.json.JSONObject

internal fun UserProjects.handleFolderCreated(folderId: Long, dataKey: String, result: ApiResponse<JSONObject>) {
    val json = result.data?.toString()
    // Parsing runs only when the response has data.
    val folder = if (result.data != null && json != null)
        json.fromJson<Folder>(FolderTypeToken())
    else
        null

    if (folder != null) {
        // A folderId of 0 selects the top-level key; any other value selects the key for that
        // parent folder.
        val folderDataKey =
                if (folderId != 0L)
                    "Folder_${Screen.PROJECT_FOLDERS.className}_${getActiveCompanyIdBase()}_$folderId"
                else
                    "${Screen.PROJECT_FOLDERS.className}_${getActiveCompanyIdBase()}"

        Cache.folderLists[folderDataKey]?.also {
            it += folder
            @Suppress("UNCHECKED_CAST")
            putFolders(folderDataKey, it as MutableList<Folder>)
        }

        Event(
            "cmdUpdateProjectFolders",
            null,
            hashCode(),
            null,
            folder.takeIf { dataKey == this@handleFolderCreated.dataKey }
        ).post()
    } else
        showError()

    setProgressVisibility(View.GONE)
}
