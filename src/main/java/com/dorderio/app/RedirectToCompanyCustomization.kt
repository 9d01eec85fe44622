/*
 * Sends a create-workspace link either to the upgrade screen or to another handler. When a
 * workspace is given and industries aren't cached, it shows progress, fetches them with a dismiss
 * listener attached, then detaches it. If industries are still missing afterwards, it shows an
 * error and finishes.
 */
package com.dorderio.app

import com.dorderio.app.model.Cache
import com.dorderio.app.utilities.RedirectTarget
import com.dorderio.app.utilities.showErrorMessage
import com.dorderio.core.util.backgroundDispatcher
import kotlinx.coroutines.withContext

internal suspend fun RedirectActivity.redirectToCompanyCustomization(workspace: String?, campaign: String?, uri: String) {
    // For example, workspace "retail" with campaign "ads" gives "Create workspace retail from
    // ads"; an empty campaign adds nothing.
    val name = "Create workspace${workspace?.let { " $it" } ?: ""}${campaign?.takeIf { it.isNotEmpty() }?.let { " from $it" } ?: ""}"

    if (workspace != null && Cache.industries == null) {
        if (showProgress() == null)
            return finish()

        val dismissListener = RedirectDismissListener(this)
        progressDialog?.setOnDismissListener(dismissListener)
        Dorderio.repository.fetchIndustries("en")
        progressDialog?.setOnDismissListener(null)
    }

    val industries = Cache.industries

    if (workspace != null && industries == null) {
        if (isActive())
            showErrorMessage()
        return finish()
    }

    var moveOn = true

    if (workspace != null) {
        // The industry check runs off the main thread, and a true result sends the link elsewhere
        // instead of upgrading.
        moveOn = !withContext(backgroundDispatcher) {
            shouldOpenElsewhere(industries, workspace)
        }
    }

    if (moveOn) {
        if (isActive()) {
            RedirectTarget.UPGRADE.redirect(this, name, "business" + (workspace ?: ""), andDo = RedirectToCompanyCustomizationFinish(this))
        } else {
            finish()
        }
    } else {
        showOpenElsewhere(uri)
    }
}
