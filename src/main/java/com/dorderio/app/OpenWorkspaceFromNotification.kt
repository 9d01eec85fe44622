/*
 * Opens workspace creation from a notification, optionally for the industry id in the payload's
 * "industry" field. A given id must match a cached industry, and the cache is loaded first if it
 * is empty; if there is no match, an error is shown. onboardingWorkspaceForCustomization then
 * picks between screen 1 in create-workspace mode and the upgrade redirect.
 */
package com.dorderio.app

import android.content.Context
import com.dorderio.app.model.Cache
import com.dorderio.app.utilities.RedirectTarget
import com.dorderio.app.utilities.launchScreen
import com.dorderio.app.utilities.showError
import com.dorderio.core.util.backgroundDispatcher
import com.dorderio.core.util.computationDispatcher
import com.dorderio.core.util.optStringOrNull
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun openWorkspaceFromNotification(
    reason: String,
    data: JSONObject,
    context: Context
) {
    val redirectReason = "Create workspace from $reason"
    val industryId = data.optStringOrNull("industry")

    // Industries must be loaded before the requested one can be checked
    if (industryId != null && Cache.industries == null) {
        with(Dorderio.repository) {
            loadIndustries("en")
        }
    }

    val industries = Cache.industries

    // A missing industry id skips the check; with an id, a cache that is still null after loading
    // counts as no match.
    if (
        industryId == null ||
        industries != null &&
        withContext(computationDispatcher()) {
            industries.any { industry ->
                industry.id == industryId
            }
        }
    ) {
        // Runs on backgroundDispatcher; true launches creation, while false opens UPGRADE with the
        // id passed as "business".
        if (withContext(backgroundDispatcher()) { onboardingWorkspaceForCustomization() })
            context.launchScreen(
                1L,
                "argCreateWorkspaceFlow" to true,
                "argOnboardingWorkspaceForCustomization" to industryId,
                "argReason" to redirectReason
            )
        else
            RedirectTarget.UPGRADE.open(context, redirectReason, "business" to industryId)
    } else
        context.showError()
}
