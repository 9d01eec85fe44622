/*
 * Turns the errors of a licence request into a retry, an error report or applying pending entries.
 * A 400 for a user without a business role refreshes the user on a background dispatcher. Then, on
 * the main dispatcher, it retries with the same parameters if the role now applies, or reports the
 * error. Other API errors are reported and the progress indicator hidden.
 */
package com.dorderio.app.activity

import com.dorderio.app.model.TemplatePlaceholder
import com.dorderio.app.network.refreshUser
import com.dorderio.app.network.model.ApiException
import com.dorderio.app.utilities.isBusinessRole
import com.dorderio.app.utilities.onRolesUpdated
import com.dorderio.core.util.backgroundDispatcher
import com.dorderio.core.util.mainDispatcher
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun TemplateAutomationActivity.reportLicenseErrors(
    errors: List<Throwable>,
    joParams: JSONObject,
    placeholdersWithDeferredLicensing: Set<TemplatePlaceholder>
) {
    // Only the first ApiException counts, and other throwables are ignored.
    val error = (errors.firstOrNull { it is ApiException } as? ApiException)

    if (error != null) {
        // A 400 may come from outdated roles: refresh them and retry if the user now has a business role
        if (error.result().status == 400 && !isBusinessRole) {
            withContext(backgroundDispatcher()) {
                refreshUser("update roles")

                withContext(mainDispatcher()) {
                    if (isBusinessRole) {
                        onRolesUpdated(true)

                        requestLicenses(joParams, placeholdersWithDeferredLicensing)
                    } else {
                        handleLicenseError(error.result(), joParams, placeholdersWithDeferredLicensing, error.details())
                        hideProgress()
                    }
                }
            }
        } else {
            handleLicenseError(error.result(), joParams, placeholdersWithDeferredLicensing, error.details())
            hideProgress()
        }
    } else {
        // With no ApiException, entries are applied only if pendingEntries yields an id.
        val pictureId = pendingEntries() ?: return
        applyEntries(pictureId)
    }
}
