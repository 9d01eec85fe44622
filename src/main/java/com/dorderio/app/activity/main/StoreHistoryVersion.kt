/*
 * Callback that writes the result string to the page's history file and records the version under
 * a per-page preference key. Any failure, including a null result, is logged with the project and
 * page ids rather than thrown.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.Page
import com.dorderio.app.utilities.userPrefs
import com.dorderio.core.base.Prefs
import com.dorderio.core.util.Logger
import java.io.FileOutputStream
import org.json.JSONArray
import org.json.JSONObject

class StoreHistoryVersion(
    private val page: Page,
    private val version: Int,
    private val activity: DesignEditorActivity
) : (JSONObject, JSONArray, String?) -> Unit {
    override fun invoke(json: JSONObject, array: JSONArray, result: String?) {
        try {
            val file = page.historyFile

            FileOutputStream(file).use {
                result!!.byteInputStream().use { inputStream -> inputStream.copyTo(it) }
            }

            // Runs only after the write and close succeed, so the key never points to an unwritten
            // version.
            Prefs.putInt(userPrefs(), "prefsKeyLatestVersionStoredForId_${page.id}", version)

            Logger.log("Successfully stored version $version")
        } catch (e: Throwable) {
            Logger.logException(Exception("Unable to store current version $version for project ${activity.project} (ID ${activity.projectId}) and design ${page.id}", e))
        }
    }
}
