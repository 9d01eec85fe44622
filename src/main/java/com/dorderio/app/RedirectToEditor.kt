/*
 * Loads a design by id and routes its link to the editor, a company switch, a warning or another
 * handler. The design's company must have an id and domain. If it differs from the active company,
 * the link is rebuilt on that company's subdomain and opened through logout, when switching is
 * allowed. Otherwise the project is fetched and opened in the editor.
 */
package com.dorderio.app

import android.net.Uri
import com.dorderio.app.model.Cache
import com.dorderio.app.utilities.RedirectTarget
import com.dorderio.app.utilities.getActiveCompanyIdInt
import com.dorderio.app.utilities.hasMultipleCompanies
import com.dorderio.app.utilities.isCompanyUser
import com.dorderio.app.utilities.showCompanyWarning
import com.dorderio.app.utilities.showErrorMessage
import com.dorderio.core.util.optStringOrNull
import org.json.JSONObject

internal suspend fun RedirectActivity.redirectToEditor(projectId: String, uri: Uri) {
    val response = Dorderio.repository.request<JSONObject>(
        "brand/designs/%s".format(projectId),
        baseUrl = AppConfig.apiBaseUrl
    )

    val company = response.result?.optJSONObject("company")
    val companyId = company?.optLong("id")
    val domain = company?.optStringOrNull("domain")

    // A missing company, id or domain stops here; only a 404 is handed to another handler, and any
    // other failure shows an error.
    if (company == null || companyId == null || domain == null) {
        progressDialog?.setOnDismissListener(null)

        if (response.status == 404)
            showOpenElsewhere(uri.toString())
        else if (isActive())
            showErrorMessage()

        return
    }

    if (companyId != getActiveCompanyIdInt()) {
        progressDialog?.setOnDismissListener(null)

        // Switching is allowed for company id 1 or when a cached company has the same domain.
        val canSwitch = companyId == 1L || Cache.companies?.any { it.domain == domain } == true

        if (!canSwitch) {
            // A company user with a single company sees a warning; if none can be shown, the
            // activity finishes at once.
            if (isCompanyUser() && !hasMultipleCompanies()) {
                if (isActive()) {
                    val warning = showCompanyWarning(domain)

                    if (warning == null)
                        finish()
                    else
                        warning.setOnDismissListener(RedirectDismissCallback(this))
                }
            } else {
                showOpenElsewhere(uri.toString())
            }

            return
        }

        if (isActive()) {
            RedirectTarget.LOG_OUT.redirect(
                this,
                uri.scheme + "://$domain." + uri.host + uri.toString().substringAfter(uri.host!!),
                andDo = RedirectToEditorFinish(this)
            )
        }
    } else {
        val project = Dorderio.designRepository.api.fetchProject(projectId)
        progressDialog?.setOnDismissListener(null)

        if (!isActive())
            return

        if (project == null)
            showErrorMessage()
        else
            RedirectTarget.OPEN_EDITOR.redirect(this, project.encodedId, intent.getBooleanExtra("argStartSession", false).takeIf { it }?.let { "argStartSession" }, openProject = project, andDo = RedirectToEditorFinishOpen(this))
    }
}
