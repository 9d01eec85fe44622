package com.dorderio.app

import com.dorderio.app.utilities.getAppId
import com.dorderio.app.utilities.getCurrentUserToken
import com.dorderio.app.utilities.getUserAgent
import com.dorderio.app.utilities.getUserHash
import com.dorderio.core.base.getPrefs
import com.dorderio.core.base.getString2
import com.dorderio.wattpadcovers.R
import okhttp3.Credentials

/**
 * Where the backend is and the app's fixed limits. Every URL derives from [baseUrl]: the
 * environment a signed-out user was switched to by a link (preference `prefsKeyEnvironmentOverride`,
 * written in Cookies.kt), else [BuildConfig.BASE_HTTPS_URL]. The JSON API lives under `api/` of it.
 */
object AppConfig {
    const val API_PREFIX = "api/"
    const val apiVersion = API_PREFIX

    const val configStaleMinutes = 30L
    const val configUpdateDelay = 5_000L
    const val retryIntervalMs = 60_000L
    const val minReuploadInterval = 10 * 60_000L
    const val shortcutUpdateInterval = 24 * 60 * 60_000L
    const val remoteConfigFetchIntervalMs = 12 * 60 * 60_000L

    val instance: AppConfig get() = this

    val appName: String get() = getString2(R.string.app_name)

    val baseUrl: String
        get() = (getPrefs().getString("prefsKeyEnvironmentOverride", null)?.takeIf { it.isNotEmpty() }
            ?: BuildConfig.BASE_HTTPS_URL).let { if (it.endsWith("/")) it else "$it/" }

    val apiBaseUrl: String get() = baseUrl + API_PREFIX
    val API_BASE_URL: String get() = apiBaseUrl
    val apiUrl: String get() = apiBaseUrl
    val serverUrl: String get() = apiBaseUrl
    val environment: String get() = baseUrl
    val eventsBaseUrl: String get() = apiBaseUrl
    val companyUrl: String get() = baseUrl
    val weBrandPingUrl: String get() = apiBaseUrl + "status"
    /** The website's links ("create/...") start here. */
    val webUrl: String get() = baseUrl
    /** The host that versioned list endpoints are asked on (see VersionedEndpointsRepository). */
    val versionedApiUrl: String get() = apiBaseUrl
    /** Marketplace searches go through the backend's API. */
    val marketplace: String get() = apiBaseUrl
    val socketUrl: String get() = baseUrl.replaceFirst("http", "ws") + "ws"

    /** The environment's name, as the link hosts name them. */
    private val host: String get() = baseUrl.substringAfter("://").substringBefore('/').substringBefore(':')
    val isBuild: Boolean get() = host.startsWith("buildstudio.")
    val isQa: Boolean get() = host.startsWith("qastudio.")
    val isStaging: Boolean get() = host.startsWith("makestudio.")
    val isProduction: Boolean get() = baseUrl == BuildConfig.BASE_HTTPS_URL
    val isLite: Boolean get() = "lite" in BuildConfig.FLAVOR.lowercase()

    fun baseUrl() = baseUrl
    fun apiBaseUrl() = apiBaseUrl
    fun apiUrl() = apiBaseUrl
    fun apiHost() = apiBaseUrl
    fun apiServer() = apiBaseUrl
    fun apiEndpoint() = apiBaseUrl
    fun serverUrl() = apiBaseUrl
    fun root() = apiBaseUrl
    fun environment() = baseUrl
    fun defaultEnv() = baseUrl
    fun siteBaseUrl() = baseUrl
    fun ssoBaseUrl() = baseUrl + "sso/"
    fun publicEnv() = baseUrl + "public/"
    fun externalEnv() = baseUrl + "external/"
    fun uploadBaseUrl() = baseUrl + "uploads/"
    fun pdfServiceHost() = baseUrl + "pdf/"
    fun pdfUrlPrefix() = baseUrl + "pdf/"
    fun logUrlPrefix() = baseUrl + "logs/"
    fun defaultThumbnailUrl() = baseUrl + "thumbs/"
    fun fallbackThumbnailUrl() = baseUrl + "thumbs/fallback/"
    fun defaultBucket() = "uploads"
    fun defaultBucketIdent() = "default"

    /** The signed-in user's credentials, for calls that pass them in their own header. */
    val authToken: String get() = getCurrentUserToken()
    fun jwtToken() = getCurrentUserToken()
    fun authorization(): String = Credentials.basic(getCurrentUserToken(), getUserHash())
    fun userAgent() = getUserAgent()
    fun apiCode() = getAppId()

    /** The servers that single services run on. */
    val service = Services

    object Services {
        val compensation: String get() = apiBaseUrl
    }

    fun pdfPageLimit() = 20
    fun fileSizeLimitMb() = 50
    fun fileSizeLimit() = fileSizeLimitMb() * 1024L * 1024L
}
