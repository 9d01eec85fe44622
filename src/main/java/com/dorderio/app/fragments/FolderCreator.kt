/*
 * Validates a folder name and starts the request that creates the folder on the server, with the
 * reply routed to handleFolderCreated.
 */
package com.dorderio.app.fragments

import android.view.View
import com.dorderio.app.AppConfig
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.utilities.getActiveCompanyIdBase
import com.dorderio.app.utilities.newJsonObject
import com.dorderio.app.utilities.toRequestBody
import com.dorderio.wattpadcovers.R
import org.json.JSONObject

internal class FolderCreator(
    private val folderId: Long,
    private val projects: UserProjects,
    private val dataKey: String
) : (String) -> Int? {
    /**
     * Returns null once the request has started, or a string resource asking for a name when the
     * name is empty.
     */
    override fun invoke(name: String): Int? =
        if (name.isNotEmpty()) {
            val body = newJsonObject().put("name", name)

            // A folderId of 0 sends no parent folder in the body.
            if (folderId != 0L)
                body.put("folder", folderId)

            projects.setProgressVisibility(View.VISIBLE)

            FirestarterK<JSONObject>(
                path = "brand/companies/%s/designs-folders".format(getActiveCompanyIdBase()),
                body = body.toRequestBody(),
                host = AppConfig.API_BASE_URL,
                completion = {
                    projects.handleFolderCreated(folderId, dataKey, it)
                }
            )

            null
        } else
            R.string.add_name
}
