/*
 * Sends the automation request and, on HTTP 201 with a design id, registers the pending design,
 * subscribes the activity to PendingDesignWsPinger and, for workspace requests, continues into
 * business onboarding. Any other status falls through to cleanup: the fixed-key pending entry is
 * removed, the notification for the request's id is cancelled, and the screen either hides
 * progress or shows the request error. The network calls run in the caller's coroutine context,
 * while result setting, activity launches and UI changes switch to the main dispatcher.
 */
package com.dorderio.app.activity

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import com.dorderio.app.model.AutomationType
import com.dorderio.app.model.PendingDesignRequest
import com.dorderio.app.model.TemplatePlaceholder
import com.dorderio.app.network.ws.PendingDesignWsPinger
import com.dorderio.app.utilities.TemplateAutomation
import com.dorderio.app.utilities.checkUsage
import com.dorderio.app.utilities.isBusinessRole
import com.dorderio.app.utilities.onUnlocked
import com.dorderio.app.utilities.userPrefs
import com.dorderio.core.base.defaultPrefs
import com.dorderio.core.base.putBoolean
import com.dorderio.core.base.putLong
import com.dorderio.core.util.getStringOrNull
import com.dorderio.core.util.mainDispatcher
import com.dorderio.core.util.newIntent
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.HttpURLConnection

internal suspend fun TemplateAutomationActivity.submitAfterRequest(
    joParams: JSONObject,
    manager: NotificationManager,
    placeholdersWithDeferredLicensing: Set<TemplatePlaceholder>
) {
    val result = repository().requestAutomation(
        automationType(), joParams, companyId
    )
    with(result) {
        if (status == HttpURLConnection.HTTP_CREATED) {
            // A 201 without a body or without an id returns here, so neither the success steps nor
            // the cleanup below run.
            val joResponse = data ?: return
            val designId = joResponse.getStringOrNull("id") ?: return

            requestSent = true

            // The company id is attached only for workspace automations.
            TemplateAutomation.addRequest(PendingDesignRequest(designId, automationType()).also {
                if (automationType() == AutomationType.WORKSPACE)
                    it.companyId = companyId
            })

            PendingDesignWsPinger.subscribe(this@submitAfterRequest)

            // Workspace requests continue with the business onboarding flow
            if (requestType == AutomationType.WORKSPACE) {
                // The company is stored per design, so design "abc" stores it under
                // "prefsKeyCompanyIdFor_abc".
                defaultPrefs().putLong("prefsKeyCompanyIdFor_$designId", companyId)
                userPrefs.putBoolean("prefsKeyNew", false)

                // Read before refreshSession so the later check fires onUnlocked only when this
                // refresh turned the account business.
                val shouldUpdateRoles = !isBusinessRole

                // Accounts that already have a business role skip the session refresh.
                if (shouldUpdateRoles)
                    repository().refreshSession("update roles")

                withContext(mainDispatcher) {
                    // The caller gets RESULT_OK together with the workspaceForCustomization flag.
                    setResult(Activity.RESULT_OK, Intent().putExtra("argOnboardingWorkspaceForCustomization", workspaceForCustomization))

                    if (shouldUpdateRoles && isBusinessRole)
                        onUnlocked(true)

                    startActivityForResult(newIntent<BusinessOnboardingProgressActivity>(
                        "argCompanyId" to companyId,
                        "argOnboardingWorkspaceForCustomization" to workspaceForCustomization
                    ), 9201)
                }
            }

            // Returning here keeps the successful path from reaching the cleanup below.
            return
        }
    }

    // Any status other than 201 ends up here, and the pending entry under this fixed key is
    // removed.
    TemplateAutomation.removeRequest("###TEMP###")

    // The notification to cancel is chosen by request type; for example, a TEMPLATE request
    // cancels the notification whose id is templateId.
    manager.cancel(when (requestType) {
        AutomationType.TEMPLATE -> templateId
        AutomationType.COLLECTION -> collectionId
        AutomationType.WORKSPACE -> companyId
    }.toInt())

    withContext(mainDispatcher) {
        // When checkUsage() returns true, progress is only hidden and no request error is shown.
        if (checkUsage()) {
            setProgressVisibility(8)
        } else {
            showRequestError(result, joParams, placeholdersWithDeferredLicensing, joParams)
        }
    }
}
