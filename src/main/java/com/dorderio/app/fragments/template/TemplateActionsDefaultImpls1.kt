/*
 * Reacts to the server's reply to a create-project-from-template request. A 201 with a body does
 * several things in order: it unlocks a paid template and deducts credits, builds a Project from
 * the JSON, caches the raw response, saves the project to the folder, and hands it to the action
 * callback. A 402 branches on subscription, premium status and whether the template is the
 * original or selected one, and leads to subscribing, a purchase dialog, removing the template, or
 * a contact dialog. Other failures are logged at a level set by recoverability and end in a
 * contact, retry or error dialog.
 */
package com.dorderio.app.fragments.template

import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.AppConfig
import com.dorderio.app.model.Cache
import com.dorderio.app.model.Project
import com.dorderio.app.model.TemplateItem
import com.dorderio.app.model.cacheJson
import com.dorderio.app.model.saveProject
import com.dorderio.app.network.ApiResponse
import com.dorderio.app.network.toDebugString
import com.dorderio.app.sendEvent
import com.dorderio.app.utilities.getActiveCompanyIdBase
import com.dorderio.app.utilities.launchWithNulls
import com.dorderio.app.utilities.projectFromJson
import com.dorderio.app.utilities.showContactErrorDialog
import com.dorderio.app.utilities.showPurchaseDialog
import com.dorderio.app.utilities.showSuggestContactDialog
import com.dorderio.app.utilities.userNeedsToGoOnline
import com.dorderio.core.base.getDefaultPrefs
import com.dorderio.core.base.getInt
import com.dorderio.core.base.getString
import com.dorderio.core.base.putInt
import com.dorderio.core.util.createResourceAlertDialog
import com.dorderio.core.util.describe
import com.dorderio.core.util.dispatchThrowable
import com.dorderio.core.util.hasActiveView
import com.dorderio.core.util.logError
import com.dorderio.core.util.showAlertDialog
import com.dorderio.core.util.toolbarActivity
import com.dorderio.wattpadcovers.R
import kotlinx.coroutines.isActive
import org.json.JSONObject
import kotlin.math.max

/**
 * Handles the server response after requesting a new project from a template.
 */
internal class TemplateActionsDefaultImpls1(
    private val premium: Boolean,
    private val usingCredit: Int,
    private val templateId: Long?,
    private val position: Int,
    private val templateActions: TemplateActions,
    private val folderId: Long,
    private val action: (Project?, String, Long) -> Unit,
    private val wasSubscribed: Boolean,
    private val item: TemplateItem,
    private val joParams: JSONObject,
    private val formatId: Long
) : suspend (ApiResponse<JSONObject>) -> Unit {

    override suspend fun invoke(it: ApiResponse<JSONObject>) {
        val data = it.data
        // Success needs both code 201 and a body; a 201 with null data falls through to the
        // generic failure handling at the end.
        if (it.code == 201 && data != null) {
            // Unlocking and credit deduction happen only for a premium template paid with credits
            // whose id is known.
            if (premium && usingCredit > 0 && templateId != null) {
                Cache.unlockedTemplateIds.add(templateId)
                // A position of -1 means there is no list row to redraw.
                if (position > -1) {
                    templateActions.notifyItemChanged(position)
                }
                // Deduct the spent credits locally, never going below zero
                getDefaultPrefs().putInt(
                    "prefsKeyCredit",
                    max(0, getDefaultPrefs().getInt("prefsKeyCredit") - usingCredit)
                )
                "cmdNotifyCreditChanged".sendEvent()
            }
            // JSONObject.getString throws JSONException when encoded_id is absent, so such a body
            // ends this call before the project is built or saved.
            val key = data.getString("encoded_id")
            val project = projectFromJson(data, version = 7)
            // The flag is set before saving so the stored project carries it; a null parse skips
            // caching and saving, but the action below still runs with a null project.
            project?.createdWithoutOpening = true
            if (project != null) {
                val apiUrl = AppConfig.apiUrl()
                // For example, company id 12 and key abc give brand/companies/12/designs/abc, so
                // the response is cached under the same URL as that design's endpoint.
                val apiKey = String.format("brand/companies/%1\$s/designs/%2\$s", getActiveCompanyIdBase(), key)
                cacheJson(apiUrl + apiKey, data)
                templateActions.fragment.activity.saveProject(project, folderId, notifyChanges = true)
            }
            // The callback runs only while the fragment still has a view and its activity is
            // alive, but the progress indicator is hidden in every case.
            if (templateActions.fragment.hasActiveView) {
                val activity = templateActions.fragment.toolbarActivity
                if (activity != null && activity.isAlive()) {
                    action(project, key, folderId)
                }
            }
            templateActions.fragment.setProgressVisibility(View.GONE)
            return
        }
        // Once the fragment's lifecycle scope is cancelled, no failure is logged or shown and the
        // progress indicator is left unchanged.
        if (!templateActions.fragment.lifecycleScope.isActive) {
            return
        }
        // Payment-required replies get this handling only when a template id is known; without one
        // they go to the generic failure handling.
        if (templateId != null && it.code == 402) {
            // A premium template for a user who was subscribed goes through subscribeAndCreate
            // instead of showing a dialog.
            if (wasSubscribed && premium) {
                templateActions.fragment.activity?.launchWithNulls {
                    templateActions.subscribeAndCreate(it, item)
                }
                return
            }
            if (premium) {
                templateActions.fragment.activity?.showPurchaseDialog {
                    templateActions.creditCheckAlert(usingCredit, it, templateId, item)
                }
                return
            }
            // A free template that is neither the original nor the selected one is dropped from
            // the list and the list reloaded, rather than shown as an error.
            if (templateId != templateActions.originalTemplateId && templateId != templateActions.selectedTemplateId) {
                templateActions.fragment.setProgressVisibility(View.GONE)
                logError(Exception("Create project " + it.code + " " + toDebugString(it.data.toString())))
                templateActions.removeTemplate(templateId)
                templateActions.onRefresh()
                return
            }
            // A 402 on the original or selected free template is logged with the item description
            // and the user is asked to make contact.
            templateActions.fragment.setProgressVisibility(View.GONE)
            logError(
                Exception(
                    "Create project " + it.code + " " + toDebugString(it.data.toString()) +
                        " for free template " + item.describe()
                )
            )
            templateActions.fragment.activity?.showContactErrorDialog(
                "create_project_" + it.code + "_for_free_template",
                messageRes = R.string.failed_to_create_project_from_template_please_contact_s
            )
            return
        }
        // When userNeedsToGoOnline returns true nothing more happens in this call, including
        // hiding the progress indicator.
        if (!userNeedsToGoOnline(templateActions.fragment.activity)) {
            val recoverable = it.isRecoverable
            // Labels the failure for the dialogs and the retry, for example create_project_500 for
            // a 500 reply.
            val string = "create_project_" + it.code
            // Recoverable failures are logged as warnings and others as errors, with the request
            // parameters included.
            dispatchThrowable(
                if (recoverable) Log.WARN else Log.ERROR,
                Exception(
                    "Could not create project with template " + joParams + ": " + it.code + " - " +
                        toDebugString(it.data.toString())
                )
            )
            // A recoverable failure while connected suggests contacting support, while offline it
            // offers a retry, and anything else shows the contact error dialog.
            if (recoverable && templateActions.isConnected()) {
                templateActions.fragment.setProgressVisibility(View.GONE)
                templateActions.fragment.activity?.showSuggestContactDialog(
                    string,
                    getString(R.string.please_check_your_connection)
                )
            } else if (recoverable) {
                // The progress indicator stays visible in this branch, and the dialog's action
                // calls retryCreateProject with the same label, position, template and request
                // parameters.
                templateActions.fragment.createResourceAlertDialog(
                    R.string.please_check_your_internet_connection_and_try_again
                ) {
                    templateActions.retryCreateProject(
                        string, position, item, templateId, formatId, premium, usingCredit, joParams, action
                    )
                }.showAlertDialog()
            } else {
                templateActions.fragment.setProgressVisibility(View.GONE)
                templateActions.fragment.activity?.showContactErrorDialog(
                    string,
                    messageRes = R.string.failed_to_create_project_from_template_please_contact_s
                )
            }
        }
    }
}
