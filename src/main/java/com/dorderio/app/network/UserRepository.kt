package com.dorderio.app.network

import android.content.Context
import app.di.AppConfig
import com.dorderio.app.model.Cache
import com.dorderio.app.model.UnitFilter
import com.dorderio.app.network.model.UserDetailsResponse
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONObject
import java.util.Locale

/**
 * The signed-in user's account: fetched from the server once and kept until [fetchUserDetails] is
 * forced or a log-out [forget]s it, with the account's details handed to [Cache].
 */
class UserRepository(
    private val context: Context,
    private val api: ApiService,
    private val dispatchers: AppConfig
) {
    private val lock = Mutex()

    @Volatile
    private var details: ApiResponse<JSONObject>? = null

    /**
     * Fetches the account. [withRoutingUserHash] routes the call to the user of that hash while a
     * session is being recovered; [responseFn] tells whether the answer may be kept for later calls.
     */
    suspend fun fetchUserDetails(
        force: Boolean = false,
        withRoutingUserHash: String? = null,
        responseFn: () -> Boolean = { true }
    ): UserDetailsResponse = lock.withLock {
        details?.takeIf { !force }?.let { return@withLock UserDetailsResponse.Success(it) }
        val routing: (Request.Builder.() -> Unit)? =
            if (withRoutingUserHash == null) null else fun Request.Builder.() { header("X-Routing-User-Hash", withRoutingUserHash) }
        val response = withContext(dispatchers.io) {
            api.execute<JSONObject>(
                "business/users/me",
                env = com.dorderio.app.AppConfig.apiBaseUrl,
                parseErrorResponse = true,
                cookies = routing
            )
        }
        val json = response.data
        if (!response.success || json == null)
            return@withLock UserDetailsResponse.Fail(response)
        val result = ApiResponse(json, response.status)
        if (responseFn()) {
            details = result
            // The account's credit balance, where the backend keeps one, turns credits on (UsageKt.availableCredit).
            if (json.has("credit"))
                com.dorderio.core.base.defaultPrefs().edit().putInt("prefsKeyCredit", json.optInt("credit")).putBoolean("prefsKeyEnableCredits", true).apply()
            json.optJSONArray("details")?.let {
                Cache.storeDetails(json, it, context.getSharedPreferences(context.packageName + "_user", Context.MODE_PRIVATE))
            }
        }
        UserDetailsResponse.Success(result)
    }

    /** Forgets the kept account, as a log-out does: the next user's is fetched. */
    fun forget() { details = null }

    /** The account, as kept or else fetched; for another workspace than the active one, fetched for it. */
    suspend fun getUserDetails(companyId: Long? = null): UserDetailsResponse =
        if (companyId == null) fetchUserDetails()
        else withContext(dispatchers.io) {
            val response = api.execute<JSONObject>("brand/companies/$companyId/memberships/me", env = com.dorderio.app.AppConfig.apiBaseUrl, parseErrorResponse = true)
            val json = response.data
            if (response.success && json != null) UserDetailsResponse.Success(ApiResponse(json, response.status))
            else UserDetailsResponse.Fail(response)
        }

    /** Reads the unit that the user lists print formats in from the account's settings. */
    suspend fun updateUnitFilter(unitFilter: Boolean) {
        if (!unitFilter) return
        val response = withContext(dispatchers.io) { api.fetchSettings() }
        response.data?.optString("paper_measure_unit")?.takeIf { it.isNotEmpty() }?.let { unit ->
            Cache.unitFilter = UnitFilter.entries.firstOrNull { it.name == unit.uppercase(Locale.ROOT) }
        }
    }
}
