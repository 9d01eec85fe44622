/*
 * Moves a project between two cached project lists after the server confirms the move, then
 * refreshes this fragment and notifies others. Only an HTTP 200 response changes the cache. The
 * item leaves the list under dataKey and is inserted by modification date into the list under
 * newDataKey, which is then persisted. Which UI refresh runs depends on the list this fragment is
 * showing.
 */
package com.dorderio.app.fragments

import android.view.View
import com.dorderio.app.model.Cache
import com.dorderio.app.model.Event
import com.dorderio.app.model.Project
import com.dorderio.app.model.putProjects
import com.dorderio.app.model.removeProject
import com.dorderio.app.network.ApiResponse
import com.dorderio.app.utilities.showError
import com.dorderio.core.util.showToast
import com.dorderio.wattpadcovers.R
import java.net.HttpURLConnection
import org.json.JSONObject

fun <T : Project> UserProjects.handleDropResult(dataKey: String, item: T, newDataKey: String, result: ApiResponse<JSONObject>) {
    if (result.responseCode == HttpURLConnection.HTTP_OK) {
        // If no list is cached under dataKey, nothing is removed and the destination list is still
        // updated.
        Cache.projectLists[dataKey]?.removeProject(dataKey, item)
        Cache.projectLists[newDataKey]?.also { projects ->
            // Insert before the first project with a later modification date
            val index = projects.indexOfFirst { it.modifiedDate > item.modifiedDate }
            // Example: dates [1, 3, 5] and item date 4 give index 2, so the list becomes [1, 3, 4,
            // 5]; when no date is later, index is -1 and the item is appended.
            if (index > -1)
                projects.add(index, item)
            else
                projects.add(item)

            @Suppress("UNCHECKED_CAST")
            putProjects(newDataKey, projects as MutableList<Project>)
        }

        showToast(R.string.finished)

        // Showing the source list only needs the row removed; showing the destination reloads from
        // cache and network; otherwise only the spinner is hidden.
        if (dataKey == this.dataKey) {
            removeItem(item)
            setProgressVisibility(View.GONE)
        } else if (newDataKey == this.dataKey) {
            refreshItems()
            refreshFromNetwork()
        } else
            setProgressVisibility(View.GONE)

        Event("cmdUpdateProjects", hashCode()).post()
    } else {
        showError()
        setProgressVisibility(View.GONE)
    }
}
