/*
 * Loads one company from the API and builds a Company from it, logging and dropping JSON that
 * fails to parse unless the status is 226. Placeholder data is defaulted to empty when requested,
 * or otherwise carried over from the active company. When the active company's customization
 * finishes, formats are refreshed in the given scope and an event is posted on the main
 * dispatcher.
 */
package com.dorderio.app.network

import com.dorderio.app.AppConfig
import com.dorderio.app.model.Company
import com.dorderio.app.model.Event
import com.dorderio.app.utilities.sanitizeLogMessage
import com.dorderio.app.utilities.activeCompany
import com.dorderio.app.utilities.activeCompanyIdInt
import com.dorderio.app.utilities.dorderioCompany
import com.dorderio.core.util.logError
import com.dorderio.core.util.logWarning
import com.dorderio.core.util.mainDispatcher
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal suspend fun Repository.fetchCompanyData(
    id: Long,
    withPlaceholders: Boolean,
    scope: CoroutineScope
): Pair<Company?, ApiResponse<JSONObject>> {
    // Id 1 returns the built-in dorderio company with a synthetic 200 response and makes no
    // request.
    if (id == 1L)
        return dorderioCompany to ApiResponse<JSONObject>(null, 200)

    // Read before the request so it can be compared with the refreshed state below.
    val wasCustomizationInProgress = id == activeCompanyIdInt && activeCompany?.customizationInProgress == true

    val response = apiService.request("brand/companies/$id${if (withPlaceholders) "?placeholders=true" else ""}")
        .let { ApiResponse(it.data as? JSONObject, it.status) }

    val company = response.data?.let { joCompany ->
        try {
        Company(joCompany, blacklist = true)
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation is not swallowed by the catch-all below.
            throw e
        } catch (e: Throwable) {
            if (response.code != 226) {
                val message = "Broken company: $joCompany"

                logWarning(Exception(message, e))

                logError(Exception(sanitizeLogMessage(message), e))
            }

            null
        }
    }

    if (withPlaceholders && company != null) {
        if (company.placeholders == null)
            company.placeholders = emptyMap()
        if (company.placeholderCategories == null)
            company.placeholderCategories = emptyList()
        if (company.placeholderTags == null)
            company.placeholderTags = emptyList()
    } else if (company != null) {
        // Without placeholders in this request, non-null values already held by the active company
        // are copied over.
        val activeCompany = activeCompany
        if (activeCompany != null && activeCompany.id == company.id) {
            activeCompany.placeholders?.let { company.placeholders = it }
            activeCompany.placeholderCategories?.let { company.placeholderCategories = it }
            activeCompany.placeholderTags?.let { company.placeholderTags = it }
        }
    }

    company?.loadFromJson(response.data!!)

    // Customization of the active company just finished: refresh its formats
    if (wasCustomizationInProgress && company != null && !company.customizationInProgress) {
        formatsRepository.setCompanyUpdated(company.id, true)

        scope.launch {
            formatsRepository.fetchFormats()

            withContext(mainDispatcher) { Event("cmdNotifyFormatsChanged").post() }
        }
    }

    return company to response
}
