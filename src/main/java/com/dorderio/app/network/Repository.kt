package com.dorderio.app.network

import com.dorderio.app.AppConfig
import app.di.AppConfig as Dispatchers
import com.dorderio.app.model.Cache
import com.dorderio.app.model.Company
import com.dorderio.app.model.FormatsRepository
import com.dorderio.app.network.model.CacheFile
import com.dorderio.app.network.model.NetworkResponse
import com.dorderio.app.utilities.saveCompanies
import com.dorderio.app.utilities.activeCompanyIdInt
import com.dorderio.app.utilities.isOfflineMode
import com.google.gson.Gson
import java.net.HttpURLConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import okhttp3.RequestBody
import com.dorderio.app.fragments.library.BrandKitAssetType
import com.dorderio.app.fragments.library.BrandKitContext
import com.dorderio.app.model.AssetBase
import com.dorderio.app.model.BrandKitImage
import com.dorderio.app.model.LibraryItem
import com.dorderio.app.model.MediaItem
import com.dorderio.app.network.model.ApiException
import com.dorderio.app.network.model.ApiResult
import com.dorderio.app.utilities.activeCompany
import com.dorderio.app.utilities.jsonRequestBody
import com.dorderio.app.utilities.mapObjectsNotNull
import com.dorderio.app.utilities.newJsonParams
import com.dorderio.core.util.logError
import com.dorderio.core.util.logWarning
import com.dorderio.core.util.optStringOrNull
import com.dorderio.core.util.toLabel
import com.dorderio.core.util.toTypeLabel

import java.net.URLEncoder
import java.util.ArrayList
import java.util.concurrent.CancellationException

import org.json.JSONArray
import org.json.JSONObject

/**
 * Licenses one media item through the payment endpoint. It returns the parsed items only when the
 * list is non-empty, has the expected type and every item has a source URL. Otherwise it throws
 * ApiException with a message key.
 */
internal suspend fun Repository.obtainLicense(licenseable: MediaItem, context: BrandKitContext, expectingType: BrandKitAssetType?): List<LibraryItem> {
    val joParams = newJsonParams().apply {
        put(
            "items",
            JSONArray().put(
                licenseable.joPurchase
            )
        )
        // The assignment target and company domain are sent only when there is an active company.
        activeCompany?.let { activeCompany ->
            put("assign_to", if (context.isCompany) "company" else "membership")
            put("company_domain", activeCompany.domain)
        }
    }

    val response = with(apiService) {
        request(
            "payment/gateway/stripe/process",
            jsonRequestBody(
                joParams
            ),
            AppConfig.instance.apiUrl()
        )
    }

    // Success needs both a status below 300 and an object body. Any other response becomes a
    // license error.
    return (if (response.status < 300 && response.result is JSONObject) {
        val thumbSize = licenseable.thumbSize

        try {
            val list = response.result.getJSONArray("info").mapObjectsNotNull(ArrayList()) {
                BrandKitAssetType.parse(it.getString("type"))?.createItem(it, true)
            }

            // Carry the licensed item's thumbnail size over to the returned image
            if (thumbSize != null) {
                // If the first item is an AssetBase, it gets the size and the second item is
                // checked next. Otherwise the first item itself is checked. The checked item is
                // resized only if it is a BrandKitImage.
                list.firstOrNull().let {
                    if (it is AssetBase) {
                        it.size.let {
                            it.width = thumbSize.width
                            it.height = thumbSize.height
                        }

                        list.getOrNull(1)
                    } else {
                        it
                    }
                }.let { it as? BrandKitImage } ?.let { it.size }?.let {
                    it.width = thumbSize.width
                    it.height = thumbSize.height
                }
            }

            // This runs before the checks below, so items are added to the context even when the
            // result is then rejected.
            context.add(list, updateSelection = true)

            // True when any item has a null or empty source URL.
            val lastMissedSourceData = list.firstOrNull {
                val sourceData = when (it) {
                    is AssetBase -> it.sourceUrl
                    is BrandKitImage -> it.sourceUrl
                    else -> null
                }

                sourceData.isNullOrEmpty()
            } != null

            when {
                list.isEmpty() -> Pair("marketplace_api_error_missing_license", Exception("Unexpected marketplace API result (returned 0 licenses) for license $joParams, result ${response.result}"))
                // This fails only when no item matches. A single item of the expected type is
                // enough.
                expectingType != null && list.all { expectingType != BrandKitAssetType.parse(it.type) } -> {
                    val errorMessageKey = if (expectingType == BrandKitAssetType.IMAGE)
                        "marketplace_api_error_wrong_type"
                    else
                        "marketplace_api_error_unexpected_type"

                    Pair(errorMessageKey, Exception("Unexpected marketplace API result (wrong type for item loaded from ${licenseable.joPurchase.optJSONObject("provider_data")?.optStringOrNull("format") ?: licenseable.contentType ?: "vector"}s endpoint, expecting ${expectingType.toLabel()} but got ${list.first().type.toTypeLabel()}) for license $joParams, result ${response.result}"))
                }
                lastMissedSourceData -> Pair("marketplace_api_error_missing_source", Exception("Unusable marketplace API result (missing source URL) for license $joParams, result ${response.result}"))
                else -> return list
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // An existing ApiException passes through so its own message key is kept.
            throw if (e is ApiException)
                e
            else
                ApiException(e, header = joParams, response = response)
        }
    } else if (response.result is JSONObject) {
        val exception = Exception("payment/gateway/stripe/process failed with ${response.status} - ${response.result} ### params $joParams")
        logWarning(exception)

        Pair("marketplace_license_error", exception)
    } else {
        // A non-object body is stringified, then its surrounding quotes are stripped and it is
        // unescaped for the log.
        val errorMessage = "payment/gateway/stripe/process failed with ${response.status} - ${response.result.toString().removeSurrounding("\"").unescape()} ### params $joParams"
        val exception = Exception(errorMessage)
        logWarning(exception)

        Pair("marketplace_license_error", exception)
    }).let { (errorMessageKey, exception) ->
        throw ApiException(exception, header = joParams, response = response, errorMessageKey = errorMessageKey)
    }
}

/**
 * Filter values are appended unencoded. Only the search text is URL-encoded.
 */
internal suspend fun Repository.search(
    currentType: String,
    searchQuery: String,
    lastPage: Int,
    limit: Int,
    currentProviders: Set<String>,
    currentCosts: Set<String>,
    currentCollections: Set<String>,
    currentOrientations: Set<String>
): JSONArray? {
    val sb = StringBuilder("$currentType?search=${URLEncoder.encode(searchQuery, "utf-8")}&page=$lastPage&size=$limit")

    // One value uses the plain key and several use the array key. An empty set adds nothing.
    val provider = currentProviders.singleOrNull()

    if (provider != null)
        sb.append("&provider=$provider")
    else
        currentProviders.forEach { sb.append("&provider[]=$it") }

    val cost = currentCosts.singleOrNull()

    if (cost != null)
        sb.append("&model=$cost")
    else
        currentCosts.forEach { sb.append("&model[]=$it") }

    val collection = currentCollections.singleOrNull()

    if (collection != null)
        sb.append("&collection=$collection")
    else
        currentCollections.forEach { sb.append("&collection[]=$it") }

    // Only the first orientation is ever sent.
    val orientation = currentOrientations.firstOrNull()

    if (orientation != null)
        sb.append("&orientation=$orientation")

    val url = sb.toString()

    val response = apiService.request(url, baseUrl = AppConfig.instance.apiUrl())

    if (response.status == HttpURLConnection.HTTP_PRECON_FAILED)
        logError(Exception("Unexpected result for $url: ${response.result}"))

    // Without an array body, 404, 412 and statuses below 300 yield an empty array, while other
    // errors yield null.
    return response.result as? JSONArray ?: when {
        response.status >= 300 && response.status != HttpURLConnection.HTTP_NOT_FOUND && response.status != HttpURLConnection.HTTP_PRECON_FAILED -> null
        else -> JSONArray()
    }
}

/**
 * The app's one way to the backend and to what it keeps from it: calls go through [apiService], the
 * company and its formats are refreshed through [formatsRepository] and kept in [cache].
 */
class Repository(
    val scope: CoroutineScope,
    val dispatchers: Dispatchers,
    val apiService: ApiService,
    val gson: Gson,
    val configService: ConfigService,
    val userRepository: UserRepository,
    val formatsRepository: FormatsRepository,
    val cache: Cache,
    val cacheFile: CacheFile
) {
    val api: ApiService get() = apiService
    val brandKitApi: ApiService get() = apiService

    suspend fun <T> execute(
        endpoint: String,
        params: RequestBody? = null,
        env: String = AppConfig.apiBaseUrl,
        doNotAppendCredentials: Boolean = isOfflineMode(),
        method: MethodType = if (params != null) MethodType.POST else MethodType.GET,
        parseErrorResponse: Boolean = false,
        ignore403: Boolean = false,
        doubleTimeouts: Boolean = false,
        grabRedirectUrl: Boolean = false,
        cookies: (okhttp3.Request.Builder.() -> Unit)? = null
    ): ApiResponse<T?> = apiService.execute(endpoint, params, env, doNotAppendCredentials, method, parseErrorResponse, ignore403, doubleTimeouts, grabRedirectUrl, cookies)

    /**
     * A call to the API server, or to [baseUrl] (also given as [host]). A [method] (also given as
     * [type]) of null means POST with a body and GET without one.
     */
    suspend fun request(
        endpoint: String,
        requestBody: RequestBody? = null,
        baseUrl: String = AppConfig.apiBaseUrl,
        doNotAppendCredentials: Boolean = isOfflineMode(),
        method: MethodType? = null,
        parseErrorResponse: Boolean = true,
        ignore403: Boolean = false,
        doubleTimeouts: Boolean = false,
        type: MethodType? = null,
        host: String? = null,
        isBackground: Boolean = false
    ): ApiResponse<JSONObject> = execute<Any>(
        endpoint,
        requestBody,
        host?.takeIf { it.isNotEmpty() } ?: baseUrl,
        doNotAppendCredentials,
        method ?: type ?: if (requestBody != null) MethodType.POST else MethodType.GET,
        parseErrorResponse,
        ignore403,
        doubleTimeouts
    ).let { ApiResponse(it.data as? JSONObject, it.status) }

    /** Like [request], with the content as [T] (null when it is of another kind). */
    @JvmName("requestAs")
    suspend inline fun <reified T> request(
        endpoint: String,
        requestBody: RequestBody? = null,
        baseUrl: String = AppConfig.apiBaseUrl,
        doNotAppendCredentials: Boolean = isOfflineMode(),
        method: MethodType? = null,
        host: String? = null,
        silent: Boolean = false,
        shortTimeout: Boolean = false
    ): ApiResponse<T> = execute<Any>(
        endpoint,
        requestBody,
        host ?: baseUrl,
        doNotAppendCredentials,
        method ?: if (requestBody != null) MethodType.POST else MethodType.GET,
        true,
        cookies = if (shortTimeout) ({ header(SHORT_TIMEOUT_HEADER, "1") }) else null
    ).also { if (!silent && !it.success) logWarning(Exception("$endpoint answered ${it.status}")) }
        .let { ApiResponse(it.data as? T, it.status) }

    /** A call on a brand-kit element collection [url] of [server]: [body] is added (POST), or [method] is made. */
    suspend fun brandKitElements(url: String, body: RequestBody? = null, server: String = AppConfig.apiBaseUrl, method: MethodType? = null): ApiResponse<JSONObject> =
        request(url, body, server, method = method)

    suspend fun fetch(endpoint: String, baseUrl: String = AppConfig.apiBaseUrl): ApiResponse<JSONObject> =
        request(endpoint, baseUrl = baseUrl, method = MethodType.GET)

    /**
     * The user's plan as the payment profile tells it: whether it is paid, and how many subscriptions wait for
     * their payment ("unpaid_subscriptions", else one while the plan's status is "unpaid").
     */
    suspend fun fetchSubscriptionStatus(): ApiResult<Pair<Boolean, Int>, String> {
        val response = fetch("payment/profiles/me")
        val jo = response.data ?: return ApiResult.Error(response.status, response.text)
        return ApiResult.Success(jo.optBoolean("paid") to jo.optInt("unpaid_subscriptions", if (jo.optString("status") == "unpaid") 1 else 0))
    }

    suspend fun post(endpoint: String, requestBody: RequestBody, baseUrl: String = AppConfig.apiBaseUrl): ApiResponse<JSONObject> =
        request(endpoint, requestBody, baseUrl, method = MethodType.POST)

    suspend fun postRequest(endpoint: String, requestBody: RequestBody, baseUrl: String = AppConfig.apiBaseUrl, doubleTimeouts: Boolean = false): ApiResponse<JSONObject> =
        request(endpoint, requestBody, baseUrl, method = MethodType.POST, doubleTimeouts = doubleTimeouts)

    /** Sends the calls as one batch; the answers come back in the calls' order with the batch's own. */
    suspend fun batch(calls: List<Triple<String, MethodType, Any?>>): Pair<List<ApiResponse<JSONObject?>>, ApiResponse<JSONArray?>> =
        apiService.batchApiRequest(calls)

    suspend fun batchRequest(calls: List<Triple<String, MethodType, Any?>>) = batch(calls)

    // region TEAM

    /** The permissions a member of the active workspace gets, kept in [Cache.teamMemberPermissions]; null on failure. */
    suspend fun fetchMemberPermissions(): JSONObject? =
        request<JSONObject>("brand/companies/${com.dorderio.app.utilities.activeCompanyIdBase}/memberships/me", method = MethodType.GET).data
            ?.optJSONObject("permissions")?.also { com.dorderio.app.model.Cache.teamMemberPermissions = it }

    /** Invites [emails] into the workspace [workspaceId] with [memberPermissions]; true when each was invited or already was. */
    suspend fun inviteMembers(workspaceId: Long, memberPermissions: JSONObject, emails: Collection<String>): Boolean {
        val (answers, whole) = batch(emails.map { email -> Triple("brand/companies/$workspaceId/memberships", MethodType.POST, invitation(memberPermissions, email)) })
        return whole.status == 207 && answers.all { it.status == HttpURLConnection.HTTP_CREATED || it.status == HttpURLConnection.HTTP_CONFLICT }
    }

    /** Asks the admins of the workspace [companyId] to upgrade it to a business plan. */
    suspend fun askAdminToUpgrade(companyId: Long): ApiResult<Unit, String> {
        val response = request<JSONObject>("brand/companies/$companyId/memberships/upgrade-requests", method = MethodType.POST)
        return if (response.success) ApiResult.Success(Unit) else ApiResult.Error(response.status, response.text)
    }

    /** Sends the invitation to the member [email] of the workspace [companyId] again. */
    suspend fun resendInvitation(companyId: Long, email: String?): Boolean =
        email != null && inviteMembers(companyId, com.dorderio.app.model.Cache.teamMemberPermissions ?: JSONObject(), listOf(email))

    private fun invitation(memberPermissions: JSONObject, email: String): JSONObject =
        JSONObject().put("is_admin", false).put("permissions", memberPermissions)
            .put("details", JSONArray().put(JSONObject().put("type", "email").put("content", email)))

    /** The workspaces the user shares ([shared]) or owns. */
    suspend fun fetchWorkspaces(shared: Boolean): NetworkResponse<List<Company>> {
        val response = apiService.fetchWorkspaces(shared, owner = !shared)
        val array = response.data ?: return NetworkResponse.Error(response.status, null)
        return NetworkResponse.Success((0 until array.length()).mapNotNull { array.optJSONObject(it)?.let { jo -> Company(jo) } })
    }

    /** The account fetched anew, handed to [onResponse] too. */
    suspend fun fetchUserDetails(onResponse: (com.dorderio.app.network.model.UserDetailsResponse) -> Unit): com.dorderio.app.network.model.UserDetailsResponse =
        userRepository.fetchUserDetails(force = true).also(onResponse)

    /** The workspace [id]. */
    suspend fun fetchCompany(id: String): NetworkResponse<Company> {
        val (company, response) = fetchCompany(id.toLongOrNull() ?: activeCompanyIdInt)
        return if (company != null) NetworkResponse.Success(company) else NetworkResponse.Error(response.status, null)
    }

    /** The active workspace's member count and invitee limit, kept in [Cache]. */
    suspend fun fetchMemberCountAndLimit(): NetworkResponse<Unit> {
        val response = request<JSONObject>("brand/companies/${com.dorderio.app.utilities.activeCompanyIdBase}", method = MethodType.GET)
        val json = response.data ?: return NetworkResponse.Error(response.status, null)
        com.dorderio.app.model.Cache.teamMemberCount = json.optInt("members", 0)
        com.dorderio.app.model.Cache.inviteesLimit = json.optInt("invitees_limit", 0).takeIf { it > 0 }
        return NetworkResponse.Success(Unit)
    }

    // endregion

    /** Loads the active company (or [id]) and updates what depends on it. */
    suspend fun fetchCompany(id: Long = activeCompanyIdInt.toLong(), withPlaceholders: Boolean = false): Pair<Company?, ApiResponse<JSONObject>> =
        fetchCompanyData(id, withPlaceholders, scope)

    suspend fun refreshCompany() = fetchCompany()

    /** The campaign [id] of the active workspace, with its placeholders when [withPlaceholders]. */
    suspend fun getCampaign(id: Long, withPlaceholders: Boolean): ApiResponse<JSONObject> =
        fetch("brand/companies/${com.dorderio.app.utilities.activeCompanyIdBase}/campaigns/$id${if (withPlaceholders) "?placeholders=true" else ""}")

    /**
     * Asks for designs made from [params] (a [type] automation) in workspace [companyId]; a 201
     * answer holds the pending request's "id".
     */
    suspend fun requestAutomation(type: com.dorderio.app.model.AutomationType, params: JSONObject, companyId: Long): ApiResponse<JSONObject> =
        postRequest("brand/companies/$companyId/automations", okhttp3.FormBody.Builder().add("type", type.name.lowercase()).add("params", params.toString()).build())

    /** The template [id] of the active workspace, with its placeholders when [withPlaceholders]. */
    suspend fun getTemplate(id: Long, withPlaceholders: Boolean): ApiResponse<JSONObject> =
        fetch("brand/companies/${com.dorderio.app.utilities.activeCompanyIdBase}/templates/$id${if (withPlaceholders) "?placeholders=true" else ""}")

    /** The industries that the business onboarding offers, kept in [Cache.industries] once fetched. */
    suspend fun fetchIndustries(language: String): List<com.dorderio.app.model.Industry>? =
        withContext(dispatchers.io) { api.fetchIndustries(language) }?.also { Cache.industries = it }

    /** Fetches the account afresh, so plan, roles and credit are current; [reason] goes to the log. */
    suspend fun refreshSession(reason: String) = userRepository.fetchUserDetails(force = true).also { com.dorderio.core.util.log("Session refreshed on $reason") }

    /** The photo grids (collages) for one to nine photos, as "grid/fetch" answers them; null when that failed. */
    suspend fun gridTemplatesStream(): java.io.InputStream? =
        request<JSONObject>("grid/fetch", okhttp3.FormBody.Builder().add("min_photos", "1").add("max_photos", "9").build())
            .data?.toString()?.byteInputStream()

    /** Asks the backend to draw page [pageId] of design [projectId] again; the new image's address, null when that failed. */
    suspend fun regeneratePageImage(projectId: String, pageNumber: Int, pageId: Long): String? =
        request<JSONObject>("business/projects/$projectId/pages/$pageId/regenerate", jsonRequestBody(newJsonParams().put("page", pageNumber)), method = MethodType.POST)
            .data?.optString("url")?.takeIf { it.isNotEmpty() }

    /** Lists the workspaces the user belongs to and keeps them ([saveCompanies]: for later starts, and as [Cache.companies]). */
    suspend fun getCompanies(): NetworkResponse<List<Company>> {
        val response = apiService.fetchWorkspaces(sharedWorkspace = false, owner = false)
        if (!response.success) return NetworkResponse.Error(response.status, response.text)
        saveCompanies(response.data ?: org.json.JSONArray())
        return NetworkResponse.Success(Cache.companies.orEmpty())
    }

    suspend fun refresh(companyId: Long = activeCompanyIdInt.toLong()) = withContext(dispatchers.io) {
        fetchCompany(companyId)
    }

    /** Fetches the list of the user's workspaces again. */
    suspend fun refreshAll() = getCompanies()

    /** The marketplace search providers of the configuration, each with its "model:collection:type" entries; null without a configuration. */
    suspend fun fetchSearchProviders(): JSONObject? =
        (com.dorderio.app.Dorderio.config ?: com.dorderio.app.Dorderio.configLoader.takeIf { it.withConfig() }?.getConfig())
            ?.optJSONObject("shutterstock")?.optJSONObject("providers")

    /** Fetches the [type] assets of [brandKitContext] into its cache; [forceRefresh] also when they are cached. */
    suspend fun fetchAssets(brandKitContext: BrandKitContext, type: BrandKitAssetType, context: android.content.Context?, forceRefresh: Boolean = false, ignore403: Boolean = false): ApiResult<Unit, String> =
        fetchAssetsWithoutPagination(type, brandKitContext, forceRefresh, null, context, ignore403)

}
