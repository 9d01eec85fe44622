package com.dorderio.app.model

import app.di.AppConfig
import com.dorderio.app.network.ApiService
import com.dorderio.app.utilities.getActiveCompanyIdBase
import com.dorderio.core.util.logWarning
import com.google.gson.Gson
import java.net.HttpURLConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * The versioned form of the backend's list endpoints, per workspace: a list endpoint that the server
 * has versioned is asked for under its versioned path (ending in "?<version>"), so that a list that
 * did not change since it was last read can be told apart. Kept in memory and in a file per
 * workspace under [filesDir].
 */
class VersionedEndpointsRepository(
    private val filesDir: String,
    private val scope: CoroutineScope,
    private val dispatchers: AppConfig,
    private val gson: Gson,
    private val api: ApiService
) {
    private val endpointsByCompany = ConcurrentHashMap<String, Map<String, String>>()

    private fun fileOf(companyId: String) = File(filesDir, "versioned_endpoints_$companyId.json")

    /** Fetches the active workspace's versioned endpoints; on failure the kept ones stay. */
    suspend fun getAll(): Map<String, String> = withContext(dispatchers.io) {
        val companyId = getActiveCompanyIdBase()
        val response = api.execute<JSONObject>("brand/companies/$companyId/endpoints", env = com.dorderio.app.AppConfig.apiBaseUrl)
        val json = response.data
        if (response.success && json != null)
            setEndpoints(companyId, json.keys().asSequence().associateWith { json.opt(it) })
        else if (response.status != HttpURLConnection.HTTP_NOT_FOUND)
            logWarning("Versioned endpoints of $companyId not fetched: ${response.status}")
        endpointsOf(companyId)
    }

    /** The path to ask for [endpoint] under, and the server to ask. */
    fun getEndpoint(endpoint: String): Pair<String, String> {
        val versioned = endpointsOf(getActiveCompanyIdBase())[endpoint]
        return (versioned ?: endpoint) to com.dorderio.app.AppConfig.apiBaseUrl
    }

    fun setEndpoints(companyId: Any, endpoints: Map<String, Any?>) {
        val map = endpoints.entries.mapNotNull { (key, value) -> (value as? String)?.let { key to it } }.toMap()
        endpointsByCompany[companyId.toString()] = map
        scope.launch(dispatchers.io) { fileOf(companyId.toString()).writeText(gson.toJson(map)) }
    }

    private fun endpointsOf(companyId: String): Map<String, String> = endpointsByCompany[companyId]
        ?: fileOf(companyId).takeIf { it.exists() }?.let { file ->
            @Suppress("UNCHECKED_CAST")
            (gson.fromJson(file.readText(), Map::class.java) as? Map<String, String>)?.also { endpointsByCompany[companyId] = it }
        }
        ?: emptyMap()
}
