/*
 * Wires the remove button of an alert to delete one design folder on the server and then clean up
 * local state. A status of 204 or 404 flags the ProjectFolders screen for refresh and moves the
 * folder's videos and stored PDFs to the top level. It then drops the folder from the cached list
 * under the screen's data key, removes the item and posts an update event. Progress is shown
 * before the request and hidden in the completion, whatever the status.
 */
package com.dorderio.app.fragments

import androidx.appcompat.app.AlertDialog
import com.dorderio.app.AppConfig
import com.dorderio.app.model.Cache
import com.dorderio.app.model.Event
import com.dorderio.app.model.Folder
import com.dorderio.app.model.Project
import com.dorderio.app.model.VideoProject
import com.dorderio.app.model.cacheFolders
import com.dorderio.app.model.cacheProject
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.network.MethodType
import com.dorderio.app.utilities.getActiveCompanyIdBase
import com.dorderio.app.utilities.getPreferences
import com.dorderio.core.base.getList
import com.dorderio.core.base.getLong
import com.dorderio.core.base.putTyped
import com.dorderio.core.base.removeKey
import com.dorderio.core.util.AlertBuilder
import com.dorderio.core.util.positiveButton
import com.dorderio.core.util.typeToken
import com.dorderio.wattpadcovers.R
import org.json.JSONObject

class RemoveFolderAlert(private val folders: ProjectFolders, private val item: Folder) {
    fun configureRemoveDialog(alert: AlertBuilder<AlertDialog>) {
        alert.positiveButton(R.string.remove) {
            folders.showProgress(R.string.processing)
            // The key is read on button press, so the completion updates the cache entry for that
            // same key.
            val key = folders.dataKey()
            FirestarterK<JSONObject>(
                url = String.format("brand/companies/%1\$s/designs-folders/%2\$s", getActiveCompanyIdBase(), item.id.toString()),
                host = AppConfig.apiHost(),
                method = MethodType.DELETE,
                completion = {
                    // 404 means the folder is already gone, so it is treated like a successful delete
                    if (it.statusCode == 204 || it.statusCode == 404) {
                        folders.needsRefresh = true
                        // Iterates over a snapshot, and every video in the removed folder moves to
                        // the top level and is saved.
                        VideoProject.projects.toList().asSequence().filter { it.folderId == item.id }.forEach {
                            it.folderId = 0
                            it.save()
                        }

                        // Detach local PDFs from the removed folder and move them to the front of the list
                        val prefs = getPreferences()
                        // This mutable list is reordered in place and written back only if it
                        // changed.
                        val pdfUrls = prefs.getList("prefsKeyPdfUrls", typeToken<MutableList<String>>())
                        var pdfUrlsModified = false

                        // The loop runs over a copy because its body removes from and inserts into
                        // pdfUrls.
                        for (url in pdfUrls.toList()) {
                            // When no path is stored for a URL, the URL itself serves as the path.
                            val filePath = prefs.getString("prefsKeyPdfFilePathForUrl_$url", url)!!

                            if (prefs.getLong("prefsKeyPdfFolderIdForPath_$filePath") == item.id) {
                                prefs.removeKey("prefsKeyPdfFolderIdForPath_$filePath")
                                pdfUrls.remove(url)
                                // Each match moves to index 0, so later matches end up first: with
                                // [a,b,c] where a and c match, the result is [c,a,b].
                                pdfUrls.add(0, url)
                                pdfUrlsModified = true

                                // The rebuilt project has folderId 0 and is cached with notify
                                // set.
                                val pdf = Project.createProject(url, prefs, path = filePath, folderId = 0L)
                                folders.activity.cacheProject(pdf, notify = true)
                            }
                        }

                        if (pdfUrlsModified)
                            prefs.putTyped("prefsKeyPdfUrls", pdfUrls, typeToken<List<String>>())

                        // When no list is cached for the key, the cache is left untouched.
                        val projects = Cache.folders[key]
                        projects?.removeAll { it.id == item.id }
                        projects?.let { key.cacheFolders(it) }

                        with (folders) {
                            removeItem(item)
                            Event("cmdUpdateProjectFolders", hashCode()).post()
                        }
                    }
                    folders.hideProgress()
                }
            )
        }
        alert.onCancelled { }
    }
}
