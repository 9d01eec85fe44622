/*
 * Turns a chosen layout format into a new design by posting to the company designs endpoint and
 * then opening the editor. onEventMainThread receives the format event, builds the request body
 * and calls createProjectFrom, whose callback starts DesignEditorActivity and finishes the host
 * when it is an Activity. createProjectFrom caches the created design's JSON and reports failures.
 * On connection errors it offers a retry that pings external, then internal, reachability before
 * calling itself again, and the shared retryClicked flag changes how later connection failures are
 * handled.
 */
package com.dorderio.app.activity.main

import android.app.Activity
import com.dorderio.app.AppConfig
import com.dorderio.app.model.Event
import com.dorderio.app.model.Folder
import com.dorderio.app.model.LayoutFormat
import com.dorderio.app.model.Project
import com.dorderio.app.model.Size
import com.dorderio.app.model.cacheJson
import com.dorderio.app.model.openProjectEditor
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.network.toLogString
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.activeCompanyIdBase
import com.dorderio.app.utilities.emptyJson
import com.dorderio.app.utilities.isNotLoggedIn
import com.dorderio.app.utilities.pingExternal
import com.dorderio.app.utilities.pingInternal
import com.dorderio.app.utilities.showContactErrorDialog
import com.dorderio.app.utilities.showSignUpDialog
import com.dorderio.app.utilities.showSuggestContactDialog
import com.dorderio.app.utilities.toProject
import com.dorderio.app.utilities.toRequestBody
import com.dorderio.app.utilities.userNeedsToGoOnline
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.base.string
import com.dorderio.core.util.alertCompatCustom
import com.dorderio.core.util.dispatchThrowable
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.onCancel
import com.dorderio.core.util.toJsonString
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import org.json.JSONObject

/**
 * Implementers supply the host activity used for progress, dialogs and navigation, and hold
 * retryClicked as state that lasts across retry attempts.
 */
interface CustomFormatSelection {
    val hostActivity: ToolbarActivity?

    var retryClicked: Boolean

    /**
     * Only logs analytics: custom formats are reported under the id "custom", and a missing unit
     * is reported as "unknown".
     */
    fun onLayoutFormatSelected(format: LayoutFormat) {
        Analytics.logEvent("Selected create format", mapOf(
            "id" to (if (format.isCustom) "custom" else format.stringId),
            "width" to format.width.toString(),
            "height" to format.height.toString(),
            "unit" to (format.unit ?: "unknown")
        ))
    }

    /**
     * The callback receives the parsed project (null if parsing failed), the server's encoded id
     * and the folder id that was used. It runs only on a 201 response with a body, and only while
     * the host is still alive.
     */
    fun createProjectFrom(
        joParams: JSONObject = emptyJson(),
        action: (project: Project?, projectId: String, folderId: Long) -> Unit
    ) {
        val folderId = Folder.currentFolderId

        // Zero means no current folder, so the key is left out; for example, folder 42 adds
        // "folder": 42. joParams is changed in place, so on a retry put simply overwrites the same
        // key.
        if (folderId != 0L)
            joParams.put("folder", folderId)

        hostActivity?.showProgress(R.string.processing)
        FirestarterK<JSONObject>(
            path = AppConfig.API_PREFIX + "brand/companies/%s/designs".format(activeCompanyIdBase),
            body = joParams.toRequestBody(),
        ) { response ->
            val joResponse = response.data

            if (response.statusCode == 201 && joResponse != null) {
                val projectId = joResponse.getString("encoded_id")
                // Marks the project as created without opening before it is cached and handed to
                // the editor.
                val project = joResponse.toProject()?.apply { createdWithoutOpening = true }

                if (project != null) {
                    // Stores the response under the design's own URL path, built from the company
                    // id and the new encoded id.
                    cacheJson(
                        "${AppConfig.API_PREFIX}brand/companies/$activeCompanyIdBase/designs/$projectId",
                        joResponse
                    )

                    hostActivity?.openProjectEditor(project, folderId, notifyChange = true)
                }

                // Skips the callback if the host was destroyed while the request was in flight.
                hostActivity?.takeIf { it.isAlive() }?.let {
                    action(project, projectId, folderId)
                }
            } else if (!hostActivity.userNeedsToGoOnline()) {
                hostActivity?.takeIf { it.isAlive() }?.apply {
                    val reportIdAppend = "create_project_${response.statusCode}"

                    // Connection errors are dispatched at a different level from other status
                    // codes. The message includes the request body and the logged response.
                    dispatchThrowable(
                        level = if (response.isConnectionError) 5 else 6,
                        tr = Exception("Could not create project with format $joParams: ${response.statusCode} - ${response.data.toString().toLogString()}")
                    )

                    // Once a retry has been clicked, a later connection failure suggests
                    // contacting support instead of offering another retry.
                    if (response.isConnectionError && retryClicked) {
                        hostActivity?.showSuggestContactDialog(reportIdAppend, string(R.string.please_check_your_connection))
                    } else if (response.isConnectionError) {
                        hostActivity?.alertCompatCustom(R.string.please_check_your_internet_connection_and_try_again) {
                            positiveButton(R.string.retry) {
                                hostActivity?.showProgress(R.string.processing)

                                // The retry first checks external reachability and pings the
                                // internal service only if that succeeds. retryClicked is set
                                // whichever way the internal ping ends.
                                hostActivity?.pingExternal { successExternal ->
                                    if (successExternal) {
                                        hostActivity?.pingInternal { successInternal ->
                                            retryClicked = true

                                            if (successInternal) {
                                                // The recursive call reuses the same body and
                                                // callback, so a success after a retry still reaches
                                                // the original action.
                                                createProjectFrom(joParams, action)
                                            } else if (hostActivity?.takeIf { it.isAlive() } != null) {
                                                hostActivity?.showSuggestContactDialog(reportIdAppend, string(R.string.please_check_your_connection))
                                            }
                                        }
                                    } else if (hostActivity?.takeIf { it.isAlive() } != null) {
                                        hostActivity.toast(R.string.please_check_your_connection)
                                    }
                                }
                            }

                            // Cancelling only dismisses the dialog; nothing is retried.
                            onCancel { }
                        }?.show()
                    } else {
                        hostActivity?.showContactErrorDialog(reportIdAppend, message = R.string.failed_to_create_project_from_template_please_contact_s)
                    }
                }
            }
        }
    }

    /**
     * Handles only "cmdFormatSelected" events aimed at this host, matched by the host's hashCode,
     * so other listeners ignore them.
     */
    fun onEventMainThread(event: Event) {
        if (event.name == "cmdFormatSelected" && event.target == hostActivity?.hashCode()) {
            val format = event.data as LayoutFormat

            if (isNotLoggedIn()) {
                // A format with a nonzero numeric id is sent by reference; for example, id "12"
                // gives {"format":"12"}. A non-numeric or zero id sends the width, height and unit
                // as custom_format instead.
                val joParams = when {
                    (format.id.toLongOrNull() ?: 0L) != 0L -> emptyJson().put("format", format.id)
                    else -> JSONObject().put("custom_format", emptyJson().put("width", format.width).put("height", format.height).put("unit", format.unit))
                }

                // On success, open editors are told to close with "cmdDestroyEditor", and then a
                // fresh DesignEditorActivity is started with the project and a blank preview size.
                createProjectFrom(joParams) { project, projectId, folderId ->
                    Event("cmdDestroyEditor").post()

                    hostActivity?.let { context ->
                        context.startActivity(context.newIntent<DesignEditorActivity>(
                            "argProjectId" to projectId,
                            "argProject" to project?.toJson(),
                            "argFolderId" to folderId,
                            "argPreviewBlankSize" to Size(format.width, format.height).toJsonString(),
                            "argCreatedFromTemplate" to true,
                            "argReopenAppOnFinish" to true
                        ))
                    }

                    (this as? Activity)?.run {
                        // The result is set before finish so that the caller receives RESULT_OK.
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }
            } else {
                // When isNotLoggedIn() returns false, a sign-up dialog is shown instead, and
                // dismissing it finishes the host if it is an Activity.
                hostActivity?.showSignUpDialog(
                    R.string.sign_up_today_and_start_designing_right_away,
                    onDismiss = {
                        (this as? Activity)?.run {
                            finish()
                        }
                    }
                )
            }

            // Runs in both branches, right after the request or dialog has started rather than
            // after it completes.
            onLayoutFormatSelected(format)
        }
    }
}
