/*
 * Handles the server's reply to a create-project request made from a template. A 201 with a body
 * unlocks a premium template paid for with credit and loads the new project by its encoded id. It
 * runs the action only when the toolbar activity is attached and ready. Any other reply is logged
 * and routed to a retry dialog, a support offer, a subscription check or a contact-error dialog.
 * The loading indicator is hidden on every branch except the retry dialog and the login-issue
 * return.
 */
package com.dorderio.app.fragments

import android.view.View
import com.dorderio.app.model.Cache
import com.dorderio.app.network.isSubscribed
import com.dorderio.app.network.loggable
import com.dorderio.app.utilities.cancelPopup
import com.dorderio.app.utilities.showContactErrorDialog
import com.dorderio.app.utilities.handleLoginIssues
import com.dorderio.app.utilities.isPro
import com.dorderio.app.utilities.loadProject
import com.dorderio.app.utilities.offerSupport
import com.dorderio.app.utilities.payWall
import com.dorderio.core.util.alertDialog
import com.dorderio.core.util.isAttached
import com.dorderio.core.util.log
import com.dorderio.core.util.showDialog
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import org.json.JSONObject
import com.dorderio.app.network.ApiResponse
import com.dorderio.core.base.resourceString

class CreateProjectHandler(
    private val templates: Templates,
    private val premium: Boolean,
    private val usingCredit: Boolean,
    private val templateId: Int,
    private val position: Int,
    private val folderId: Int,
    private val action: (String, Int) -> Unit,
    private val wasSubscribed: Boolean
) {
    fun handleProjectResponse(response: ApiResponse<JSONObject>) {
        if (response.statusCode == 201 && response.json != null) {
            // Credit was spent on a premium template, so its id joins Cache.unlockedTemplates,
            // which CompletionChecker checks to open the template directly next time. The template
            // is also removed from the list at position.
            if (premium && usingCredit) {
                Cache.unlockedTemplates.add(templateId)
                templates.removeTemplateAt(position)
            }

            // We now have an encoded project ID
            val projectId = response.json.getString("encoded_id")
            templates.activity.loadProject(projectId, CreateProjectSetup(this))

            if (templates.isAttached()) {
                templates.toolbarActivity()?.let { toolbarActivity ->
                    if (toolbarActivity.isReady())
                        action(projectId, folderId)
                }
            }

            templates.setLoadingVisibility(View.GONE)
        } else if (templates.activity.handleLoginIssues()) {
            return
        } else {
            val code = response.statusCode
            // Codes 599 and 404 count as connection problems. They are logged at level 5 instead
            // of 6 and answered with a retry dialog or, once the list has refreshed, a support
            // offer.
            val no = code == 599 || code == 404
            val tag = "create_project_${response.statusCode}"

            log(
                if (no) 5 else 6,
                Exception(
                    "Could not create project with " +
                            "template $templateId: ${response.statusCode} - ${loggable(response.json.toString())}"
                )
            )

            if (no && templates.hasRefreshed) {
                templates.activity?.offerSupport(tag, resourceString(R.string.please_check_your_connection))
                templates.setLoadingVisibility(View.GONE)
                return
            }

            if (no) {
                templates.alertDialog(
                    R.string.please_check_your_internet_connection_and_try_again,
                    action = RetryDialogCallback(this, tag)
                ).showDialog()
            } else if (wasSubscribed && premium) {
                // Subscription is rechecked asynchronously, and the loading indicator is hidden
                // only when the callback runs. A lapsed subscription cancels the popup, isPro
                // shows the contact dialog, and any other case gets a toast and the paywall.
                templates.activity.isSubscribed { subscribed ->
                    if (!subscribed) {
                        templates.cancelPopup()
                    } else if (isPro) {
                        templates.activity?.showContactErrorDialog(tag, message = R.string.failed_to_create_project_from_template_please_contact_s)
                    } else {
                        templates.toast(R.string.you_have_no_active_subscriptions)
                        templates.activity.payWall("Pick premium template")
                    }

                    templates.setLoadingVisibility(View.GONE)
                }
            } else {
                templates.activity?.showContactErrorDialog(tag, message = R.string.failed_to_create_project_from_template_please_contact_s)
                templates.setLoadingVisibility(View.GONE)
            }
        }
    }
}
