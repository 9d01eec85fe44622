/*
 * Creates a designs folder from a name the user typed, posting it to the active company's folders
 * endpoint and, once a reply parses as a Folder, adding it to the cache and the visible list. As a
 * (String) -> Int? callback it returns null when the request has started, or a string resource to
 * show as the error. Progress is shown before the request and hidden in the completion whether it
 * succeeds or fails.
 */
package com.dorderio.app.fragments

import org.json.JSONObject

import com.dorderio.app.AppConfig
import com.dorderio.app.model.Cache
import com.dorderio.app.model.Event
import com.dorderio.app.model.Folder
import com.dorderio.app.model.cacheFolders
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.utilities.getActiveCompanyIdBase
import com.dorderio.app.utilities.jsonRequestBody
import com.dorderio.app.utilities.newJsonObject
import com.dorderio.app.utilities.showGenericError
import com.dorderio.core.util.fromJson
import com.dorderio.wattpadcovers.R

internal class CreateFolderNameAction(
    private val folderId: Long,
    private val folders: ProjectFolders,
    private val dataKey: String,
    private val fragmentHashCode: Int
) : (String) -> Int? {

    // Returns an error message resource when the name is empty, otherwise starts the request and returns null
    override fun invoke(name: String): Int? =
        if (name.length > 0) {
            newJsonObject()
                .put("name", name)
                .let {
                    // A folderId of 0 means top level, so no "folder" key is sent; with folderId
                    // 42 the body becomes {"name": name, "folder": 42}.
                    if (folderId != 0L)
                        it.put("folder", folderId)
                    else it
                }
                .let { body ->
                    folders.showProgress()

                    FirestarterK<JSONObject>(
                        url = String.format("brand/companies/%s/designs-folders", getActiveCompanyIdBase()),
                        body = jsonRequestBody(body),
                        host = AppConfig.baseUrl,
                        completion = { response ->
                            (response.data?.toString())?.let {
                                // A null data field or a failed parse ends the chain with null,
                                // which takes the showGenericError branch.
                                fromJson<Folder>(it, FolderTypeToken())
                            }?.let { newFolder ->
                                val cachedFolders = Cache.folders[dataKey]
                                // The cached list for dataKey is changed in place and stored
                                // again, but only if one exists; the UI update below still runs
                                // without it.
                                cachedFolders?.add(newFolder)
                                cachedFolders?.let { dataKey.cacheFolders(it) }

                                // The new folder is inserted at the top only when the screen is
                                // showing the same dataKey.
                                if (dataKey == folders.dataKey)
                                    folders.addItem(0, newFolder)

                                Event("cmdUpdateProjectFolders", fragmentHashCode).post()
                            } ?: folders.activity.showGenericError()

                            folders.hideProgress()
                        }
                    )
                }
            // This is returned at once, before the response arrives; the completion runs later.
            null
        } else R.string.add_name
}
