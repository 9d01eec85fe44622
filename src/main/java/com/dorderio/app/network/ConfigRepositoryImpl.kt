package com.dorderio.app.network

import android.content.SharedPreferences
import app.di.AppConfig
import com.dorderio.app.model.Cache
import com.dorderio.app.network.model.CacheFile
import com.dorderio.app.utilities.AdListTypeToken
import com.dorderio.core.base.getDefaultPrefs
import com.dorderio.core.util.logWarning
import com.dorderio.core.util.parseJson
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * Keeps the backend's config in memory and in [configFile], and fetches it again through [api] when
 * it is older than asked for. One fetch runs at a time; callers that wait on it share its result.
 */
class ConfigRepositoryImpl(
    private val configFile: CacheFile,
    private val api: ApiService,
    private val dispatchers: AppConfig,
    private val properties: ConfigRepositoryProperties,
    private val prefs: SharedPreferences
) : ConfigService {
    private val fetchLock = Mutex()

    @Volatile
    private var config: JSONObject? = null
        // The app's own ads (OurAdList, MoreAppsActivity) come with the config.
        set(value) { field = value; Cache.ads = value?.optJSONArray("ads")?.toString()?.parseJson(AdListTypeToken()) }

    override suspend fun fetchConfig(ignore403: Boolean): Pair<JSONObject?, Int> = fetchLock.withLock {
        val response = api.fetchConfig(ignore403)
        val json = response.data
        if (response.success && json != null) {
            config = json
            configFile.write(json.toString())
            prefs.edit().putLong(KEY_FETCHED_AT, System.currentTimeMillis()).apply()
            // The upload key is read from the default preferences (uploadFileToS3)
            json.optString("s3_key").takeIf { it.isNotEmpty() }?.let { getDefaultPrefs().edit().putString("s3_key", it).apply() }
        } else if (!response.success) {
            prefs.edit().putLong(KEY_FAILED_AT, System.currentTimeMillis()).apply()
        }
        json to response.status
    }

    override suspend fun getConfig(): JSONObject? = config ?: withContext(dispatchers.io) {
        configFile.read()?.let {
            try {
                JSONObject(it)
            } catch (e: JSONException) {
                logWarning(Exception("Unreadable kept config", e))
                null
            }
        }?.also { config = it }
    }

    private fun ageMs(): Long = System.currentTimeMillis() - prefs.getLong(KEY_FETCHED_AT, 0L)

    override suspend fun isConfigFresh(): Boolean = getConfig() != null && ageMs() < properties.staleMs

    override suspend fun checkConfig(): Boolean {
        if (isConfigFresh())
            return true
        // A fetch that failed a moment ago is not repeated at once; the kept config, if any, serves.
        val failedAgo = System.currentTimeMillis() - prefs.getLong(KEY_FAILED_AT, 0L)
        if (failedAgo >= properties.updateDelayMs)
            fetchConfig(false)
        return getConfig() != null
    }

    override suspend fun withConfig(ignore403: Boolean, maxConfigAge: Long): Boolean {
        if (getConfig() != null && ageMs() < TimeUnit.SECONDS.toMillis(maxConfigAge))
            return true
        return fetchConfig(ignore403).first != null || getConfig() != null
    }

    private companion object {
        const val KEY_FETCHED_AT = "prefsKeyConfigFetchedAt"
        const val KEY_FAILED_AT = "prefsKeyConfigFailedAt"
    }
}
