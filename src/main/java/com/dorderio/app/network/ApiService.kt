/*
 * Declares the suspend contract for the app's network layer: a generic execute call, typed fetches
 * that return ApiResponse wrappers or parsed models, a batch call, and session handling through
 * handle403 and logout. The defaults are worked out from the other arguments and from offline mode
 * at each call, so callers can often pass just an endpoint and a body.
 */
package com.dorderio.app.network

import com.dorderio.app.AppConfig
import com.dorderio.app.fragments.library.BrandKitAssetType
import com.dorderio.app.fragments.library.BrandKitContext
import com.dorderio.app.model.Industry
import com.dorderio.app.model.Project
import com.dorderio.app.utilities.getActiveCompanyIdInt
import com.dorderio.app.utilities.isOfflineMode
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject

interface ApiService {

    /**
     * Takes the endpoint, the method and the same credential, guest and ignore flags that shaped
     * the request, so the Boolean outcome for a 403 can depend on how the request was made.
     */
    suspend fun handle403(
            timeBeforeAuthorization: Long,
            endpoint: String,
            method: String,
            ignore403: Boolean = false,
            doNotAppendCredentials: Boolean = false,
            isGuestMode: Boolean = false
    ): Boolean

    suspend fun logout(reason: String)

    /**
     * Defaults are computed at each call from earlier parameters. Passing params makes the method
     * default to POST, otherwise GET. The static asset environment, the public or external
     * environment, or offline mode turns credential appending off unless the caller overrides it.
     * For example, execute<JSONObject>("x", body) defaults to POST on the default environment,
     * with credentials appended when online.
     */
    suspend fun <T> execute(
            endpoint: String,
            params: RequestBody? = null,
            env: String = AppConfig.defaultEnv(),
            // Static assets and the other credential-free environments never get credentials appended
            doNotAppendCredentials: Boolean = env == "https://static.cdn.example/assets/" ||
                    env == AppConfig.publicEnv() || env == AppConfig.externalEnv() ||
                    isOfflineMode(),
            method: MethodType = if (params != null) MethodType.POST else MethodType.GET,
            parseErrorResponse: Boolean = false,
            ignore403: Boolean = false,
            doubleTimeouts: Boolean = false,
            grabRedirectUrl: Boolean = false,
            cookies: (Request.Builder.() -> Unit)? = null,
            dispatcher: CoroutineDispatcher? = null
    ): ApiResponse<T?>

    suspend fun fetchUserInfo(): ApiResponse<JSONObject?>

    suspend fun fetchProject(id: String): Project?

    suspend fun fetchConfig(ignore403: Boolean = false): ApiResponse<JSONObject?>

    suspend fun fetchSettings(): ApiResponse<JSONObject?>

    suspend fun fetchWorkspace(workspace: String): ApiResponse<JSONObject?>

    suspend fun fetchCompanyPlaceholders(id: Long, withPlaceholders: Boolean, companyId: String): ApiResponse<JSONObject?>
    suspend fun fetchCompany(id: Long, withPlaceholders: Boolean, companyId: String): ApiResponse<JSONObject?>

    suspend fun fetchAssetsWithoutPagination(brandKitContext: BrandKitContext, type: BrandKitAssetType, ignore403: Boolean = false, smartAssetTypes: Array<String>? = null): ApiResponse<JSONArray?>

    /**
     * The companyId default is read from the active company at each call, not fixed once.
     */
    suspend fun fetchUserPlaceholderAssets(companyId: Long = getActiveCompanyIdInt()): ApiResponse<JSONArray?>

    suspend fun fetchWorkspaces(sharedWorkspace: Boolean, owner: Boolean): ApiResponse<JSONArray?>

    suspend fun fetchGoogle(withApiKey: String = ""): ApiResponse<JSONObject?>

    suspend fun fetchIndustries(language: String): List<Industry>?

    suspend fun <T> batchApiRequest(calls: List<Triple<String, MethodType, Any?>>, doNotAppendCredentials: Boolean = isOfflineMode(), parseErrorResponse: Boolean = false, ignore403: Boolean = false, dispatcher: CoroutineDispatcher? = null): Pair<List<ApiResponse<T?>>, ApiResponse<JSONArray?>>
}
