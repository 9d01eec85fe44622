/*
 * Resolves a folder by id from the per-company folder cache, and on a miss fetches the root
 * folder's children, caches them and searches those.
 */
package com.dorderio.app.utilities

import com.dorderio.app.AppConfig
import com.dorderio.app.Dorderio
import com.dorderio.app.Screen
import com.dorderio.app.model.Cache
import com.dorderio.app.model.Folder
import com.dorderio.core.util.fromJson
import com.dorderio.core.util.typeToken
import java.net.HttpURLConnection

/**
 * Looks up the folder in the folder cache and loads the root folders if it is not there.
 */
suspend fun updateFolders(folderId: Long): Folder? {
    // The key combines the screen key with the active company id, so each company's folder list is
    // cached separately.
    val uniqueKey = Screen.PROJECT_FOLDERS.key + "_" + activeCompanyIdBase
    val cachedFolder = Cache.folderCache[uniqueKey]?.find { it.id == folderId }

    if (cachedFolder != null)
        return cachedFolder

    Dorderio.repository().run {
        val subAddress = "brand/companies/%1\$s/designs-folders/%2\$s/children".format(activeCompanyIdBase, "root")

        val json = request<Any>(subAddress, baseUrl = AppConfig.apiEndpoint())

        // A 204 response becomes an empty list that is still cached; any other bodiless response
        // gives null and leaves the cache unchanged.
        val items: List<Folder>? = json.json?.toString()?.let { fromJson<List<Folder>>(it, typeToken<List<Folder>>()) }
            ?: if (json.statusCode == HttpURLConnection.HTTP_NO_CONTENT) ArrayList<Folder>() else null

        if (items != null)
            Cache.folderCache[uniqueKey] = items

        Cache.folderCache["Folder_" + uniqueKey + "_" + folderId] = arrayListOf()
        return items?.find { it.id == folderId }
    }
}
