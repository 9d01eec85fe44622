/*
 * Fetches one design by id for the active company and parses it into a Project.
 */
package com.dorderio.app.network

import com.dorderio.app.AppConfig
import com.dorderio.app.model.Project
import com.dorderio.app.model.cacheJson
import com.dorderio.app.utilities.getActiveCompanyIdBase
import org.json.JSONObject

internal suspend fun ApiImpl.fetchProject(id: String): Project? {
    val url = "brand/companies/${getActiveCompanyIdBase()}/designs/$id"
    val apiResponse = execute<JSONObject>(url, env = AppConfig.apiBaseUrl())
    // The raw JSON is cached under the full URL only when parsing produced a non-null Project.
    return apiResponse.data?.let { Project.parseProject(it.toString()) }?.also { _ ->
        cacheJson(AppConfig.apiBaseUrl() + url, apiResponse.data)
    }
}
