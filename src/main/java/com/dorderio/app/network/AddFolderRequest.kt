/*
 * Creates a design folder for the active company by sending its name, and a parent id when one is
 * given, then parses the returned folder. The new folder is appended to the cached list for the
 * given key and that list is saved. Null is returned when there is no result.
 */
package com.dorderio.app.network

import com.dorderio.app.AppConfig
import com.dorderio.app.model.Cache
import com.dorderio.app.model.Folder
import com.dorderio.app.model.saveFolders
import com.dorderio.app.utilities.activeCompanyIdBase
import com.dorderio.app.utilities.newJsonObject
import com.dorderio.app.utilities.toRequestBody
import com.dorderio.core.util.fromJson

suspend fun Repository.addFolderRequest(name: String, parentFolderId: Long, folderDataKey: String): Folder? {
    val response = api.request(
        "brand/companies/%s/designs-folders".format(activeCompanyIdBase),
        newJsonObject().put("name", name).apply {
            // A parent id of 0 leaves the folder field out of the body.
            if (parentFolderId != 0L) put("folder", parentFolderId)
        }.toRequestBody(),
        AppConfig.apiBaseUrl()
    )

    return response.result?.toString()?.fromJson(FolderTypeToken())
        ?.also {
            // Only a list already cached under the key is updated; with no entry, nothing is
            // saved.
            Cache.folderData[folderDataKey]?.let { folders ->
                folders.add(it)

                folderDataKey.saveFolders(folders)
            }
        }
}
