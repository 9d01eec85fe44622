/*
 * Tells the user the outcome of a project-creation response once a suspend check reports success
 * or failure. Progress is always hidden first. A failed check shows a generic error. A user who is
 * subscribed or in the company flow gets a logged error and a contact dialog. Anyone else is told
 * they have no active subscription and is sent to the upgrade screen.
 */
package com.dorderio.app.fragments.template

import android.view.View
import com.dorderio.app.model.TemplateItem
import com.dorderio.app.network.ApiResponse
import com.dorderio.app.network.formatForLog
import com.dorderio.app.utilities.isSubscribedOrCompanyFlow
import com.dorderio.app.utilities.openUpgradeScreen
import com.dorderio.app.utilities.showContactErrorDialog
import com.dorderio.app.utilities.showGenericError
import com.dorderio.core.util.logError
import com.dorderio.core.util.toLogString
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import org.json.JSONObject

internal class CreateProjectResultHandler(

    private val actions: TemplateActions,

    private val response: ApiResponse<JSONObject>,

    private val item: TemplateItem

) : suspend (Boolean) -> Unit {
    override suspend fun invoke(success: Boolean) {
        actions.fragment.setProgressVisibility(View.GONE)

        if (!success)
            // Nothing is logged on this path; only the generic error appears.
            actions.fragment.showGenericError()
        else if (isSubscribedOrCompanyFlow) {
            // The response name is used twice: in the logged message and in the key passed to the
            // contact dialog, so each distinct name gives its own key.
            logError(Exception("Create project ${response.name} ${formatForLog(response.id.toString())} while subscribed for template ${item.toLogString()}"))
            actions.fragment.activity?.showContactErrorDialog("create_project_${response.name}_despite_subscription", message = R.string.failed_to_create_project_from_template_please_contact_s)
        } else {
            actions.fragment.toast(R.string.you_have_no_active_subscriptions)
            // The string is passed to openUpgradeScreen as its label for where the upgrade was
            // triggered.
            actions.fragment.activity?.openUpgradeScreen("Pick premium template")
        }
    }
}
