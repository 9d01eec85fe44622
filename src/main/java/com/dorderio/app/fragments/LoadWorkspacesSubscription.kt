/*
 * Handles the case where loading workspaces finds no subscription. It hides progress, shows a
 * contact-error dialog, and then cancels the scope so the remaining load work stops. Declining the
 * dialog finishes the activity. Accepting opens purchase support with the failed response's HTTP
 * status and result, plus the id, domain and plan of every known workspace.
 */
package com.dorderio.app.fragments

import com.dorderio.app.model.Company
import com.dorderio.app.network.model.UserDetailsResponse
import com.dorderio.app.utilities.newJsonObject
import com.dorderio.app.utilities.openSupport
import com.dorderio.app.utilities.Support
import com.dorderio.app.utilities.showContactErrorDialogDefaults
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import org.json.JSONArray

private suspend fun Team.loadWorkspacesSubscription(
    scope: CoroutineScope,
    response: UserDetailsResponse,
    allWorkspaces: List<Company>
) {
    hideProgress()

    // The positive callback casts the response to Failure, so this path must only be reached with
    // a failed response.
    activity?.showContactErrorDialogDefaults(dataKey = "team_sharing_no_subscription", negative = {
        activity?.finish()
    }, positive = {
        activity?.openSupport(Support.PURCHASE, extraParams = {
            it.put("http_status", (response as UserDetailsResponse.Failure).response.status).put("http_result", (response as UserDetailsResponse.Failure).response.result?.toString()).put("existing_workspaces", JSONArray().apply {
                allWorkspaces.forEach {
                    put(newJsonObject().put("id", it.id).put("domain", it.domain).put("subscription_plan", it.subscriptionPlan))
                }
            })
        })
    })

    scope.cancel()
}
