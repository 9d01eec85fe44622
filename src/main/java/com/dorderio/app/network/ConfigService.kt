package com.dorderio.app.network

import com.dorderio.app.utilities.Constants
import org.json.JSONObject

/**
 * The backend's app configuration, fetched and kept by [ConfigRepositoryImpl].
 */
interface ConfigService {
    /** Fetches the config now; the JSON (null on failure) with the HTTP status. */
    suspend fun fetchConfig(ignore403: Boolean = false): Pair<JSONObject?, Int>

    /** Whether a config is at hand, fetching one when the kept one is stale. */
    suspend fun checkConfig(): Boolean

    /** Whether a config no older than [maxConfigAge] seconds is at hand, fetching one if not. */
    suspend fun withConfig(ignore403: Boolean = false, maxConfigAge: Long = Constants.defaultMaxConfigAge): Boolean

    /** The kept config, or null when none was fetched yet. */
    suspend fun getConfig(): JSONObject?

    suspend fun loadConfig(): JSONObject? = getConfig()

    /** Whether the kept config is younger than the stale time. */
    suspend fun isConfigFresh(): Boolean
}
