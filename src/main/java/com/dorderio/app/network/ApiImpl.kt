package com.dorderio.app.network

import android.content.Context
import app.di.AppConfig
import com.dorderio.app.fragments.library.BrandKitAssetType
import com.dorderio.app.fragments.library.BrandKitContext
import com.dorderio.app.model.Industry
import com.dorderio.app.model.Project
import com.dorderio.app.model.ServerStatusEvent
import com.dorderio.app.ui.ErrorHandler
import com.dorderio.app.utilities.APP_FLAVOR
import com.dorderio.app.utilities.getAppId
import com.dorderio.app.utilities.getCurrentUserToken
import com.dorderio.app.utilities.getUserAgent
import com.dorderio.app.utilities.getUserHash
import com.dorderio.app.utilities.isOfflineMode
import com.dorderio.core.util.logWarning
import java.net.HttpURLConnection
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import com.dorderio.app.network.fetchProject as fetchProjectOfActiveCompany
import okhttp3.Credentials
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

/** The body of a request, null for none. */
typealias HTTP_PARAMS = RequestBody?

/** Adds a caller's own cookies or headers to a request. */
@Suppress("UNUSED_TYPEALIAS_PARAMETER")
typealias OldComplete<T> = Request.Builder.() -> Unit

/**
 * The backend client: every call goes through [execute], which sends the request with OkHttp on the
 * IO dispatcher, with the signed-in user's credentials unless told not to, and wraps the parsed
 * answer in an [ApiResponse].
 */
class ApiImpl(
    val context: Context,
    private val dispatchers: AppConfig,
    private val httpClient: OkHttpClient,
    private val errorHandler: ErrorHandler
) : ApiService {

    /** The count of [noteCredentials] at which the credentials sent last changed, so a 403 on an older request is worth a retry. */
    @Volatile
    private var credentialsChangedAt = 0L
    private var credentialsNoted = 0L
    @Volatile
    private var lastCredentials: String? = null

    override suspend fun <T> execute(
        endpoint: String,
        params: RequestBody?,
        env: String,
        doNotAppendCredentials: Boolean,
        method: MethodType,
        parseErrorResponse: Boolean,
        ignore403: Boolean,
        doubleTimeouts: Boolean,
        grabRedirectUrl: Boolean,
        cookies: (Request.Builder.() -> Unit)?,
        dispatcher: CoroutineDispatcher?
    ): ApiResponse<T?> = withContext(dispatcher ?: dispatchers.io) {
        @Suppress("UNCHECKED_CAST")
        try {
            executeRequest(env, endpoint, method, params, cookies, doNotAppendCredentials, parseErrorResponse, ignore403, doubleTimeouts, grabRedirectUrl) as ApiResponse<T?>
        } catch (e: java.io.IOException) {
            // The backend was not reached: the caller gets the status that tells so.
            logWarning("$method $endpoint failed: $e")
            ApiResponse(null, statusCodeOf(e))
        }
    }

    /**
     * Sends one request and returns its body text (null when the call failed and error bodies are not
     * wanted) with the response. A 403 that [handle403] finds worth it is sent once more.
     */
    internal suspend fun requestOkHttp(
        params: HTTP_PARAMS,
        method: MethodType,
        env: String,
        endpoint: String,
        cookies: OldComplete<HTTP_PARAMS?>?,
        doNotAppendCredentials: Boolean,
        parseErrorResponse: Boolean,
        ignore403: Boolean,
        doubleTimeouts: Boolean
    ): Pair<String?, Response> {
        var startedAt = 0L
        val url = onBackend(if (endpoint.startsWith("http://") || endpoint.startsWith("https://")) endpoint else env + endpoint)
        val builder = Request.Builder().url(url)
        val body = params ?: if (method == MethodType.POST || method == MethodType.PUT || method == MethodType.PATCH) ByteArray(0).toRequestBody() else null
        builder.method(method.name, body)
        builder.header("User-Agent", getUserAgent())
        if (!doNotAppendCredentials) {
            val userToken = getCurrentUserToken()
            val userHash = getUserHash()
            startedAt = noteCredentials("$userToken:$userHash")
            builder.header(
                "Cookie",
                "mobile=android; user_token=$userToken; user_hash=$userHash; locale=${Locale.getDefault().language}; app_name=${getAppId()}" +
                    APP_FLAVOR.let { if (it.isNotEmpty()) "; flavour=$it" else "" }
            )
            builder.header("Authorization", Credentials.basic(userToken, userHash))
        }
        if (doubleTimeouts)
            builder.header("timeouts_factor", "2")
        cookies?.invoke(builder)

        val response = httpClient.newCall(builder.build()).execute()
        if (response.code == HttpURLConnection.HTTP_FORBIDDEN && handle403(startedAt, endpoint, method.name, ignore403, doNotAppendCredentials, isOfflineMode())) {
            response.close()
            return requestOkHttp(params, method, env, endpoint, cookies, doNotAppendCredentials, parseErrorResponse, true, doubleTimeouts)
        }
        if (response.code >= 500)
            errorHandler.handleError(ServerStatusEvent(response.code, "$method $endpoint", response.header("X-Status-Id") ?: response.code.toString(), null))

        val text = response.body?.use { it.string() }
        return (if (response.isSuccessful || parseErrorResponse) text else null) to response
    }

    internal fun toApiResponse(content: Any?, method: MethodType, env: String, endpoint: String, response: Response): ApiResponse<Any?> {
        if (response.code == HttpURLConnection.HTTP_UNAUTHORIZED || response.code >= 500)
            logWarning(Exception("$method $env$endpoint answered ${response.code}"))
        return ApiResponse(content, response.code)
    }

    override suspend fun handle403(
        timeBeforeAuthorization: Long,
        endpoint: String,
        method: String,
        ignore403: Boolean,
        doNotAppendCredentials: Boolean,
        isGuestMode: Boolean
    ): Boolean {
        // Without a session there is nothing to log out of: the refusal is the answer.
        if (ignore403 || doNotAppendCredentials || isGuestMode || !com.dorderio.app.utilities.isSignedIn)
            return false
        // Credentials that changed while the request was on its way (a sign-in, say) may be what the server refused.
        noteCredentials("${getCurrentUserToken()}:${getUserHash()}")
        if (credentialsChangedAt > timeBeforeAuthorization)
            return true
        logout("403 on $method $endpoint")
        return false
    }

    /**
     * Keeps [credentials] as the ones in use and gives how many were noted so far: counted, not timed, so a sign-in
     * in the same millisecond as a request's start and its 403 still counts as newer than the request.
     */
    @Synchronized
    private fun noteCredentials(credentials: String): Long {
        if (lastCredentials != credentials) {
            lastCredentials = credentials
            credentialsChangedAt = credentialsNoted + 1
        }
        return ++credentialsNoted
    }

    override suspend fun logout(reason: String) {
        logWarning(Exception("Logging out: $reason"))
        withContext(dispatchers.main) { logOutOnBan() }
    }

    override suspend fun fetchUserInfo(): ApiResponse<JSONObject?> =
        execute("business/users/me", env = com.dorderio.app.AppConfig.apiBaseUrl)

    override suspend fun fetchProject(id: String): Project? = fetchProjectOfActiveCompany(id)

    override suspend fun fetchConfig(ignore403: Boolean): ApiResponse<JSONObject?> =
        execute("config", env = com.dorderio.app.AppConfig.apiBaseUrl, ignore403 = ignore403)

    override suspend fun fetchSettings(): ApiResponse<JSONObject?> =
        execute("business/users/me/settings", env = com.dorderio.app.AppConfig.apiBaseUrl)

    override suspend fun fetchWorkspace(workspace: String): ApiResponse<JSONObject?> =
        execute("brand/workspaces/$workspace", env = com.dorderio.app.AppConfig.apiBaseUrl, doNotAppendCredentials = true)

    override suspend fun fetchCompanyPlaceholders(id: Long, withPlaceholders: Boolean, companyId: String): ApiResponse<JSONObject?> =
        execute("brand/companies/$companyId/placeholders${if (withPlaceholders) "?placeholders=true" else ""}", env = com.dorderio.app.AppConfig.apiBaseUrl)

    override suspend fun fetchCompany(id: Long, withPlaceholders: Boolean, companyId: String): ApiResponse<JSONObject?> =
        execute("brand/companies/$id${if (withPlaceholders) "?placeholders=true" else ""}", env = com.dorderio.app.AppConfig.apiBaseUrl)

    override suspend fun fetchAssetsWithoutPagination(brandKitContext: BrandKitContext, type: BrandKitAssetType, ignore403: Boolean, smartAssetTypes: Array<String>?): ApiResponse<JSONArray?> =
        execute(
            type.endpoint(brandKitContext.endpointScope) + (smartAssetTypes?.joinToString(",", "?types=") ?: ""),
            env = com.dorderio.app.AppConfig.apiBaseUrl,
            ignore403 = ignore403
        )

    override suspend fun fetchUserPlaceholderAssets(companyId: Long): ApiResponse<JSONArray?> =
        execute("brand/companies/$companyId/placeholders/assets", env = com.dorderio.app.AppConfig.apiBaseUrl)

    override suspend fun fetchWorkspaces(sharedWorkspace: Boolean, owner: Boolean): ApiResponse<JSONArray?> =
        execute("brand/companies?shared=$sharedWorkspace&owner=$owner", env = com.dorderio.app.AppConfig.apiBaseUrl)

    override suspend fun fetchGoogle(withApiKey: String): ApiResponse<JSONObject?> =
        execute("fonts/google${if (withApiKey.isNotEmpty()) "?key=$withApiKey" else ""}", env = com.dorderio.app.AppConfig.apiBaseUrl)

    override suspend fun fetchIndustries(language: String): List<Industry>? =
        execute<JSONArray>("business/industries?locale=$language", env = com.dorderio.app.AppConfig.apiBaseUrl).data?.let { ja ->
            (0 until ja.length()).mapNotNull { ja.optJSONObject(it)?.let(::Industry) }
        }

    override suspend fun <T> batchApiRequest(
        calls: List<Triple<String, MethodType, Any?>>,
        doNotAppendCredentials: Boolean,
        parseErrorResponse: Boolean,
        ignore403: Boolean,
        dispatcher: CoroutineDispatcher?
    ): Pair<List<ApiResponse<T?>>, ApiResponse<JSONArray?>> = withContext(dispatcher ?: dispatchers.io) {
        coroutineScope { batchApiRequest<T>(this, calls, doNotAppendCredentials, parseErrorResponse, ignore403) }
    }
}

/**
 * A call to the API server ([com.dorderio.app.AppConfig.apiBaseUrl] unless [baseUrl] says otherwise),
 * as [ApiService.execute] sends it.
 */
suspend fun ApiService.request(
    endpoint: String,
    requestBody: RequestBody? = null,
    baseUrl: String = com.dorderio.app.AppConfig.apiBaseUrl,
    doNotAppendCredentials: Boolean = isOfflineMode(),
    method: MethodType = if (requestBody != null) MethodType.POST else MethodType.GET,
    ignore403: Boolean = false,
    parseErrorResponse: Boolean = true
): ApiResponse<Any?> = execute(endpoint, requestBody, baseUrl, doNotAppendCredentials, method, parseErrorResponse, ignore403)

/** The backend's static-asset hosts, which follow the environment that the app is pointed at. */
private val staticAssetHosts = listOf("https://static.example/assets/", "https://cdn.example/assets/", "https://static.cdn.example/assets/")

internal fun onBackend(url: String): String =
    if (com.dorderio.app.AppConfig.isProduction) url
    else staticAssetHosts.firstOrNull { url.startsWith(it) }?.let { com.dorderio.app.AppConfig.baseUrl + "assets/" + url.removePrefix(it) } ?: url
