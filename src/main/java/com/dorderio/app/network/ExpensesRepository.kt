/*
 * Fetches the user's expenses and keeps Cache.purchasedTemplateIds in step with them. When
 * isCompanyFlow is set, fetchExpenses skips the request. Otherwise it calls affiliation/expense,
 * then on the background dispatcher replaces the cached ids with those of brand_template
 * purchases. The result pairs success with whether the cached ids changed.
 */
package com.dorderio.app.network

import com.dorderio.app.AppConfig as ServerConfig
import com.dorderio.app.model.Cache
import com.dorderio.app.network.model.ApiResponse
import com.dorderio.app.utilities.isCompanyFlow
import com.dorderio.app.utilities.mapJsonArrayTo
import com.dorderio.core.util.difference
import com.dorderio.core.util.logWarning
import app.di.AppConfig
import java.net.HttpURLConnection
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import org.json.JSONArray
import kotlinx.coroutines.withContext

@Singleton
class ExpensesRepository @Inject constructor(
    private val api: com.dorderio.app.network.ApiService,
    @Named("Dispatchers") private val dispatchers: AppConfig
) {
    /**
     * @return whether the request succeeded and whether the cached purchased template ids changed
     */
    suspend fun fetchExpenses() =
        if (isCompanyFlow) ApiResponse(true, false)
        else {
            // Only this request runs on the caller's context; the response handling below moves to
            // the background dispatcher.
            val response = api.execute<JSONArray>("affiliation/expense", env = ServerConfig.apiBaseUrl())

            withContext(dispatchers.background) {
                // A null result is a failure unless the status is 204 No Content, which goes on to
                // refill the cache.
                if (response.result == null && response.status != HttpURLConnection.HTTP_NO_CONTENT) {
                    if (response.result != null)
                        logWarning(Exception("Weird result for affiliation/expense ${response.status}: ${toLogString(response.result)}"))

                    ApiResponse(false, false)
                } else {
                    // The copy is taken before clearing because the comparison at the end needs
                    // the previous ids.
                    val oldPurchasedTemplateIds = Cache.purchasedTemplateIds.toList()
                    Cache.purchasedTemplateIds.clear()
                    // Only brand_template entries give an id, read from purchase_id.
                    val data = response.result.mapJsonArrayTo(ArrayList<Long>()) { if (it.optString("purchase_type") == "brand_template") it.getLong("purchase_id") else null }
                    // Placeholder so that an empty result still counts as fetched
                    if (data.isEmpty())
                        data.add(-1L)
                    Cache.purchasedTemplateIds.addAll(data)

                    // A non-empty difference between the snapshot and the refilled cache reports a
                    // change.
                    val changed = oldPurchasedTemplateIds difference Cache.purchasedTemplateIds
                    ApiResponse(true, changed.isNotEmpty())
                }
            }
        }
}
