/*
 * Creates a company under one parent and wraps the outcome in ApiResult. Unless the parent is
 * "dorderio", the new company is set up, appended to the companies JSON kept in preferences and
 * saved, and a change event is sent on the main dispatcher.
 */
package com.dorderio.app.network

import com.dorderio.app.AppConfig
import com.dorderio.app.model.Company
import com.dorderio.app.network.model.ApiResult
import com.dorderio.app.utilities.saveCompanies
import com.dorderio.app.utilities.toRequestBody
import com.dorderio.core.base.prefs
import com.dorderio.core.util.mainDispatcher
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.CancellationException

suspend fun Repository.createCompanyRequest(
    joParams: JSONObject,
    parentCompanyId: String
): ApiResult<Company, JSONObject> {
    val response = api.request(
        "brand/companies",
        joParams.put("parent_companies", JSONArray().put(parentCompanyId)).toRequestBody(),
        AppConfig.apiBaseUrl()
    )

    return if (response.result != null && response.success) {
        try {
            val company = Company(response.result as JSONObject)

            // No further setup or local storage for this parent company
            if (parentCompanyId == "dorderio") return ApiResult.Success(company)

            company.setUp(response.result as JSONObject)

            (response.result as JSONObject).remove("parent_companies")
            // With no stored string a fresh array is used, so the first company yields a
            // one-element list.
            val array = (prefs().getString("prefsKeyCompaniesJsonString", null)?.let { JSONArray(it) } ?: JSONArray()).put(response.result)
            saveCompanies(array)
            withContext(mainDispatcher()) {
                notifyCompaniesChanged()
            }

            ApiResult.Success(company)
        } catch (e: Throwable) {
            // Cancellation is rethrown so the coroutine stops rather than returning an Error.
            if (e is CancellationException)
                throw e

            ApiResult.Error(response.status, response.result as? JSONObject)
        }
    } else {
        ApiResult.Error(response.status, response.result as? JSONObject)
    }
}
