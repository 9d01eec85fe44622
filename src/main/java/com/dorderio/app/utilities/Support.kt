/*
 * Sends user feedback, crash and PDF reports to support, and also runs host pings and an app
 * update check. A report first tries to create a ticket. It then adds notes and uploaded
 * attachments to that ticket. When that fails, it posts to a bug tracker, and as a last resort it
 * opens a pre-filled e-mail. Each submission also attaches text or the ticket link as feedback to
 * the Sentry events whose IDs are kept in preferences, and then clears them. Pings store the time
 * of any timeout, and submitFeedback turns timeouts younger than five minutes into ticket tags.
 * The update check and its dialogs are throttled by timestamps kept in preferences.
 */
package com.dorderio.app.utilities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.Dorderio
import com.dorderio.app.ForceUpdateActivity
import com.dorderio.app.AppConfig as Hosts
import com.dorderio.app.activity.HelpCenterActivity
import com.dorderio.app.model.Project
import com.dorderio.app.model.VideoProject
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.network.describeResponse
import com.dorderio.app.utilities.test.TestKey
import com.dorderio.app.utilities.test.feedback
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.base.appPackageName
import com.dorderio.core.base.CHROME_VERSION as chromeVersion
import com.dorderio.core.base.formatString
import com.dorderio.core.base.getBooleanValue
import com.dorderio.core.base.getIntValue
import com.dorderio.core.base.getTyped
import com.dorderio.core.base.getLongValue
import com.dorderio.core.base.getStringSetValue
import com.dorderio.core.base.getStringValue
import com.dorderio.core.base.prefs
import com.dorderio.core.base.putBooleanValue
import com.dorderio.core.base.putIntValue
import com.dorderio.core.base.putTyped
import com.dorderio.core.base.putLongValue
import com.dorderio.core.base.removeValue
import com.dorderio.core.base.resString
import com.dorderio.core.base.resourceId
import com.dorderio.core.base.displayMetrics
import com.dorderio.core.util.DateSerialization
import com.dorderio.core.util.alertCompat
import com.dorderio.core.util.backgroundDispatcher
import com.dorderio.core.util.cancelButton
import com.dorderio.core.util.clearTop
import com.dorderio.core.util.computationDispatcher
import com.dorderio.core.util.asToolbarActivity
import com.dorderio.core.util.createIntent
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.fetchNetworkStatus
import com.dorderio.core.util.fromHtml
import com.dorderio.core.util.fromJson
import com.dorderio.core.util.getStringOrNull
import com.dorderio.core.util.host
import com.dorderio.core.util.launchUiNow
import com.dorderio.core.util.lifecycleScopeCompat
import com.dorderio.core.util.logDebug
import com.dorderio.core.util.logException
import com.dorderio.core.util.logInfo
import com.dorderio.core.util.logThrowable
import com.dorderio.core.util.logVerbose
import com.dorderio.core.util.lowercaseName
import com.dorderio.core.util.negativeButtonText
import com.dorderio.core.util.networkDispatcher
import com.dorderio.core.util.newTask
import com.dorderio.core.util.nullIfEmpty
import com.dorderio.core.util.okButton
import com.dorderio.core.util.parseUri
import com.dorderio.core.util.positiveButtonText
import com.dorderio.core.util.selectorCompat
import com.dorderio.core.util.showCompat
import com.dorderio.core.util.toastRes
import com.dorderio.core.util.toastText
import com.dorderio.core.util.toolbarActivity
import com.dorderio.wattpadcovers.R
import com.google.gson.reflect.TypeToken
import io.sentry.Sentry
import io.sentry.UserFeedback
import io.sentry.protocol.SentryId
import java.net.HttpURLConnection
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.rm3l.maoni.Maoni
import org.rm3l.maoni.common.contract.Handler
import org.rm3l.maoni.common.model.Feedback
import java.io.File
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException

/**
 * Matches one character from the Han, Katakana, Hiragana, Hangul or Thai scripts, so a single such
 * character anywhere in a string is enough. The regex is compiled on first use.
 */
private val SUPPORTED_LOGOGRAMS_REGEX by lazy {
    """[\p{Han}\p{Katakana}\p{Hiragana}\p{Hangul}\p{Thai}]""".toRegex()
}

/**
 * A host counts as timed out while its last recorded timeout is younger than this. For example, a
 * timeout 4 minutes ago gives 240000 < 300000, which adds a tag, while one 6 minutes ago gives
 * 360000, which adds none.
 */
private const val TIMEOUT_EXPIRY = 300000L // 5 minutes

/**
 * Keys left out when the collected data is appended to a fallback e-mail.
 */
private val ignoredKeys = listOf(
    "comment", "subscribed", "roles", "plans_expiration", "push",
    "editorLog", "rollingLogRecent", "rollingLogOlder",
    "crashed_pdf",
    "token",
    "error", "http_result", "stripe_error", "data", "request_params", "response", "purchase_json",
    "roles_http_result"
)

/**
 * Device and app details, with the device language added when it differs from the app language.
 */
val Feedback.deviceDebugInfo: Map<String, Any>
    get() {
        val locale = deviceLocale
        // Locale equality also compares country and variant, so en_US against en_GB also adds the
        // entry.
        return if (locale != Locale.getDefault()) {
            // The extra entry goes into a new mutable copy, and the map returned by
            // deviceAndAppInfoAsHumanReadableMap is left as it is.
            deviceAndAppInfoAsHumanReadableMap.toMutableMap().apply {
                put("Device language", locale.displayName + " -- App language: " + Locale.getDefault().displayName)
            }
        } else deviceAndAppInfoAsHumanReadableMap
    }

/**
 * True when at least one character matches. For example, "abc漢" gives true and "abc" gives false.
 */
val String.containsSupportedLogograms: Boolean
    get() = SUPPORTED_LOGOGRAMS_REGEX.containsMatchIn(this)

/**
 * Read from preferences on every access, so a stored override applies to the next ping without any
 * caching.
 */
private val externalPingUrl: String
    get() = prefs().getString("prefsKeyExternalPingUrl", "https://www.google.com")!!

/**
 * When no override is stored, the default is the API base URL followed by "status".
 */
private val internalPingUrl: String
    get() = prefs().getString("prefsKeyInternalPingUrl", Hosts.apiBaseUrl + "status")!!

/**
 * Sentry event IDs that still await the user's feedback.
 */
var reportedSentryIds: Set<String>
    get() = prefs().getTyped("prefsSentryIds", object : TypeToken<Set<String>>() {})
    set(value) {
        // Each assignment replaces the whole stored set. Adding one ID therefore means reading the
        // set, adding to a copy and assigning the copy back.
        prefs().putTyped("prefsSentryIds", value, object : TypeToken<Set<String>>() {})
    }

/**
 * Attaches [text] as user feedback to every reported Sentry event and clears the reported IDs.
 */
@Throws(JSONException::class)
private fun sendFeedbackToSentry(joParams: JSONObject, text: String): Boolean {
    // Both keys must be present in joParams, or getString throws the declared JSONException.
    val email = joParams.getString("email")
    val name = joParams.getString("name")
    // Read once, so the events that get feedback and the return value at the end refer to the same
    // set, even though the stored set is cleared in between.
    val reportedIds = reportedSentryIds
    // The name is sent only when it differs from the e-mail. Callers fill "name" with the e-mail
    // when the user has no name, so in that case no name is sent.
    reportedIds.asSequence().map { SentryId(it) }.forEach { id ->
        Sentry.captureUserFeedback(UserFeedback(id, name.takeIf { it != email }, email, text))
    }

    // Cleared even when the set was empty. Feedback therefore never goes twice to the same event.
    reportedSentryIds = LinkedHashSet()

    // True when at least one event got the feedback. submitNote uses this for tickets with an
    // empty ID, where Sentry is then the only record of the report.
    return reportedIds.isNotEmpty()
}

/**
 * Reports a badly processed PDF as a ticket, falling back to the bug tracker and then to e-mail.
 */
/** Nothing is reported for a locked, suspended or blocked workspace; the user is told so. */
private fun ToolbarActivity.isActionBlocked(): Boolean = isWorkspaceLocked.also { if (it) toastRes(R.string.workspace_locked) }

/**
 * Reports a PDF problem from a UI coroutine. A ticket is tried first, then the bug tracker, then
 * an e-mail to the PDF address. onSuccess runs only after a ticket is created or the bug tracker
 * accepts the report.
 */
fun ToolbarActivity.sendPdf(body: String, vararg tags: String, onSuccess: () -> Unit) {
    lifecycleScope.launchUiNow {
        // The progress indicator is shown before the blocked check, so the blocked branch must
        // hide it again.
        showProgress(R.string.processing)
        if (isActionBlocked()) {
            hideProgress()
            return@launchUiNow
        }

        val type = Support.LIVE_BUG
        // The app tag is mainAppName() for the cookie app and "dorderioWatt" otherwise. It goes
        // into the tags, the params and analytics.
        val app = if (isCookieApp) mainAppName() else "dorderioWatt"
        val userEmail = prefs().getStringValue("user_email")
        val name = userFullName
        val subject = resString(R.string.report_bad_processing_of_pdf)
        // Suspends while device, app, account and network details are gathered on the background
        // dispatcher.
        val joData = deviceDebugInfo()
        joData.put("name", name)
        joData.put("email", userEmail)
        val jaTags = JSONArray().put("android").put(app)
        for (tag in tags) {
            jaTags.put(tag)
        }
        // When the user has no full name, the e-mail stands in as the name.
        val joParams = newJsonObject().put("comment", body).put("email", userEmail)
            .put("name", if (name.isEmpty()) userEmail else name).put("subject", subject)
            .put("tags", jaTags).put("app", app).put("reason", tags.joinToString())
            .put("subscribed", hasSubscription).put("type", type.lowercaseName())
        Analytics.track("Send feedback", mapOf("app" to app, "type" to type.lowercaseName()))

        val response = Dorderio.repository.request<JSONObject>("inkive/createticket", joParams.toJsonRequestBody())
        // The ticket ID comes from "ticket_id" in the result. When that is missing, a 204 No
        // Content counts as success with an empty ID, and any other response gives null. For
        // example, 204 with no body gives "", which takes the success branch. There submitNote
        // then sends only the Sentry link and adds no note.
        val ticketId = response.result?.getStringOrNull("ticket_id") ?: if (response.status == HttpURLConnection.HTTP_NO_CONTENT) "" else null

        if (ticketId != null) {
            val note = StringBuilder()
            // Unlike submitFeedback, this note is built from every key of joData, with none
            // filtered out.
            for (key in joData.keys()) {
                note.append("$key: ${joData.get(key)}<br/>")
                note.append('\n')
            }
            // No subject or comment is passed, so when the note or the ticket fails,
            // fallbackSubmit posts to the bug tracker but never opens an e-mail.
            submitNote(ticketId, joData, joParams, note.toString(), type)
            hideProgress()
            toastRes(R.string.finished)
            onSuccess()
            return@launchUiNow
        }

        logException(
            Exception("Failed to parse ticket data after sending ${tags.contentToString()}: ${response.status}, ${response.result}")
        )
        // The tags are added to joData only on this failure path, so they appear in the debug log
        // sent below.
        joData.put("tags", jaTags)
        val debugLog = joData.toString()
        // Sentry gets the full debug log, and the stored event IDs are cleared.
        sendFeedbackToSentry(joParams, debugLog)
        // The second attempt posts the whole debug log as a form to the bug tracker.
        val fallbackResponse = Dorderio.repository.request<String>(
            "newadmin/bugtracker",
            FormBody.Builder().add("debug_log", debugLog).add("new_flow", "1").build()
        )
        logDebug("newadmin/bugtracker: ${fallbackResponse.status}")

        // Any status below 300 counts as accepted, and the user sees the same result as for a
        // created ticket.
        if (fallbackResponse.status < 300) {
            hideProgress()
            toastRes(R.string.finished)
            onSuccess()
        } else if (hideProgress()) {
            toastFailure()
            val text = StringBuilder(body)
            text.append("\n\n\n\n")
            // The e-mail body has the user's text, four blank lines, then one "key: value" line
            // for each key not listed in ignoredKeys.
            for (key in joData.keys()) {
                if (key !in ignoredKeys) {
                    text.append("$key: ${joData.get(key)}")
                    text.append('\n')
                }
            }
            email(resString(R.string.pdf_at_dorderio_com), subject, text.toString())
        }
    }
}

/**
 * Records the current time as the last cancellation time of orders that have none yet.
 */
fun recordOrderCancellationTimes() {
    // The first recorded time for each order is kept, and later calls never overwrite it.
    // addDebugInfo appends this time to the order ID in support data.
    val p = prefs()

    for (orderId in subscriptionOrderIds) {
        if (!p.contains("prefsKeyOrderLastCancelledFor_$orderId"))
            p.putLongValue("prefsKeyOrderLastCancelledFor_$orderId", System.currentTimeMillis())
    }
}

/**
 * Error dialog with a Contact button. By default, Contact opens the feedback form with the reason
 * and, when an error is given, its stack trace under "error".
 */
@JvmOverloads
fun Activity.showContactErrorDialog(
    reason: String = "android_error",
    error: Throwable? = null,
    message: Int = R.string.something_went_wrong_please_contact_s,
    title: String? = null,
    onDismiss: (() -> Unit)? = null,
    onContactClick: () -> Unit = {
        showFeedbackFormAppendingData(append = { joData ->
            joData.put("reason", reason)
            if (error != null) joData.put("error", Log.getStackTraceString(error))
        })
    }
) {
    // The message resource is formatted with the support address, and title may be null.
    val d = alertCompat(formatString(message, resString(R.string.support_at_app_com)), title) {
        // Contact sits on the negative button and OK only closes the dialog.
        negativeButtonText(formatString(R.string.contact_s, Constants.supportName)) {
            onContactClick()
        }
        okButton {}
    }.showCompat(feedback.button.contact.key)

    if (onDismiss != null) {
        // When showCompat returned no dialog, onDismiss runs at once, so callers still get their
        // callback.
        d?.setOnDismissListener { onDismiss() } ?: onDismiss()
    }
}

/**
 * Shown after feedback. "Go to profile" is handled by EmailNotificationsPositiveClickListener with
 * this Context, and Skip does nothing.
 */
internal fun Context.showEmailNotificationsDialog(): AlertDialog? = alertCompat(
    R.string.please_enable_email_notifications_to_be_notified_when_new_features_become_available,
    R.string.thank_you_for_giving_us_feedback
) {
    // The listener is given the Context this dialog was opened from, not the dialog.
    positiveButton(R.string.go_to_profile, EmailNotificationsPositiveClickListener(this@showEmailNotificationsDialog))
    negativeButton(R.string.skip) {}
}.showCompat()

/**
 * Opens the feedback form in two passes. The first pass only runs the update check. When no update
 * is required, it calls this function again with ignoreAppVersionCheck = true, and that second
 * pass builds and shows the form.
 */
fun Activity.showFeedbackFormAppendingData(
    type: Support = Support.LIVE_BUG,
    screenshot: Boolean = false,
    log: File? = null,
    email: String? = null,
    firstName: String? = null,
    ignoreAppVersionCheck: Boolean = false,
    append: ((joData: JSONObject) -> Unit)? = null
) {
    if (!ignoreAppVersionCheck) {
        asToolbarActivity()?.showProgress(R.string.loading)
        // Passing a callback makes checkIfNeedsUpdate skip its hourly throttle and its
        // recommend/inform dialogs. It reports through the callback instead.
        checkIfNeedsUpdate { updateAvailable ->
            asToolbarActivity()?.hideProgress()
            if (updateAvailable) {
                alertCompat(
                    R.string.please_update_to_continue_with_this_action,
                    R.string.you_are_not_using_the_latest_version_of_the_app
                ) {
                    okButton { startActivity(createIntent(ForceUpdateActivity::class.java).clearTop().newTask()) }
                }.showCompat()
            } else {
                // The second pass gets the same arguments, with only the version check turned off.
                showFeedbackFormAppendingData(type, screenshot, log, email, firstName, true, append)
            }
        }
        // Returns here, because the form is built by the call made from the callback.
        return
    }

    lifecycleScopeCompat.launchUiNow {
        // Fetched once before the form opens. The send handler then stores it under "network".
        val networkStatus = fetchNetworkStatus()
        val joData = newJsonObject()
        // The caller's data is added first, so a "reason" it supplies is what drives the title,
        // message and hint below.
        append?.invoke(joData)
        val reason = joData.getStringOrNull("reason")?.let { withContext(computationDispatcher) { it } }
        if (reason != null) joData.put("reason", reason)

        // Maps the reason to a string resource. bad_pdf and request_new_print_size are fixed. For
        // UNHAPPY, the reason is resolved through resourceId with type "string", and a failure is
        // logged and treated as no match. Other types get null.
        val reasonRes: Int? = when {
            reason == "bad_pdf" -> R.string.report_bad_processing_of_pdf
            reason == "request_new_print_size" -> R.string.we_dont_support_printing_this_size_yet_etc
            type == Support.UNHAPPY -> try {
                reason?.resourceId("string")
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                logThrowable(Log.ERROR, t)
                null
            }
            else -> null
        }

        val preferences = userPrefs
        // Only crash reports look for a PDF that was opened and never closed.
        val pdfPath = if (type == Support.CRASH) {
            preferences.getString("prefsKeyPdfLastOpenedAndNeverClosed", null)
        } else null
        val crashedPdf = if (pdfPath != null) {
            // Removed at once, so later crash reports do not name the same PDF again.
            preferences.removeValue("prefsKeyPdfLastOpenedAndNeverClosed")
            val url = preferences.getString("prefsKeyUrlForPath_$pdfPath", null)
            if (url != null) {
                joData.put("crashed_pdf", url.hideUrlIfEncryptedVersionExists)
                logInfo("Crashed PDF: $url")
            }
            // A Project is built from the stored URL, or from the path when no URL is stored, and
            // it is passed on as crashedPdf.
            Project.createProject(url ?: pdfPath, preferences, path = pdfPath)
        } else null

        // Pings record timeouts that submitFeedback turns into tags. They are skipped for
        // saving_issue.
        if (reason != "saving_issue") ping()

        val emailLabel = resString(R.string.e_mail)
        val projectConsent = resString(R.string.i_authorize_you_to_check_my_project_to_investigate_this_further)
        val notesToClaim = resString(R.string.notes_to_claim)
        val countryClaimedIssue = resString(R.string.country_claimed_issue)
        val typeOfIssue = resString(R.string.type_of_issue)
        val copyrightClaim = resString(R.string.i_am_claiming_copyright_infringement_as_owner_or_representative)
        val infringementTypes = resources.getStringArray(R.array.infringement_types)
        val claimCountryTypes = resources.getStringArray(R.array.claim_country_types)
        val width = displayMetrics.widthPixels

        // validateForm always passes, so an empty comment is blocked only by
        // withFeedbackInputRequired below.
        val maoniHandler = object : Handler {
            override fun onCreate(rootView: View, savedInstanceState: Bundle?) {}

            override fun validateForm(rootView: View): Boolean = true

            override fun onDismiss() {}

            // On Send, the comment, first name and network status are added to joData. The subject
            // is the reason's string when there is one, and otherwise the lower-case type name.
            override fun onSendButtonClicked(feedback: Feedback): Boolean {
                joData.put("comment", feedback.userComment?.toString().orEmpty())
                joData.put("name", firstName.orEmpty())
                joData.put("network", networkStatus)
                this@showFeedbackFormAppendingData.submitFeedback(
                    joData,
                    type,
                    reasonRes?.let { resString(it) } ?: type.lowercaseName(),
                    email ?: prefs().getStringValue("user_email"),
                    screenshot = if (screenshot) feedback.screenshotFile else null,
                    log = log,
                    crashedPdf = crashedPdf
                )
                // Returning true from onSendButtonClicked is the handler's result whenever Send is
                // tapped.
                return true
            }
        }

        val maoni = Maoni.Builder("com.dorderio.wattpadcovers.fileprovider")
        // The first matching case wins. For example, a LIVE_BUG with no reason gets "report an
        // issue", and a LIVE_BUG with request_new_print_size gets "sorry". A FEATURE_REQUEST with
        // bad_pdf gets "report PDF" through the second case.
        maoni.windowTitle = resString(
            when {
                type == Support.CRASH -> R.string.report_a_crash
                type == Support.COPYRIGHT || reasonRes == R.string.report_bad_processing_of_pdf -> R.string.report_pdf
                type != Support.FEATURE_REQUEST && reasonRes == null -> R.string.report_an_issue
                reasonRes == R.string.we_dont_support_printing_this_size_yet_etc -> R.string.sorry
                else -> R.string.send_feedback
            }
        )
        maoni.message = when (type) {
            Support.CRASH -> resString(R.string.let_us_know_about_the_last_thing_you_did_before_the_app_crashed_etc)
            Support.UNHAPPY -> when (reasonRes) {
                R.string.make_it_easier_to_use ->
                    resString(R.string.we_are_working_around_the_clock_to_make_this_app_fun_and_simple_to_use)
                R.string.make_it_faster -> formatString(
                    R.string.s_depends_on_your_internet_connection_and_device_speed_etc,
                    resString(R.string.app_name_full)
                )
                R.string.add_more_content ->
                    resString(R.string.we_are_working_around_the_clock_to_offer_you_more_content)
                R.string.report_bad_processing_of_pdf ->
                    resString(R.string.please_explain_what_we_can_do_to_improve_your_experience)
                else -> resString(R.string.we_are_working_around_the_clock_to_make_this_app_fun_and_simple_to_use) +
                    "\n" + resString(R.string.what_problems_did_you_experience_q) +
                    "\n" + resString(R.string.if_known_please_tell_us_the_steps_we_can_take_to_reproduce_the_issue)
            }
            // takeIf leaves the print-size resource and falls back to the request text for any
            // other reasonRes, including null.
            Support.FEATURE_REQUEST -> resString(
                reasonRes.takeIf { it == R.string.we_dont_support_printing_this_size_yet_etc }
                    ?: R.string.request_a_feature
            )
            Support.COPYRIGHT -> resString(R.string.you_can_report_a_pdf_for_any_reason_etc).fromHtml()
            else -> if (reasonRes == R.string.we_dont_support_printing_this_size_yet_etc) {
                resString(R.string.we_dont_support_printing_this_size_yet_etc)
            } else {
                resString(R.string.what_problems_did_you_experience_q) + '\n' +
                    resString(R.string.if_known_please_tell_us_the_steps_we_can_take_to_reproduce_the_issue)
            }
        }

        val hint = when (type) {
            Support.UNHAPPY -> when (reasonRes) {
                R.string.make_it_easier_to_use ->
                    resString(R.string.it_will_help_if_you_can_tell_us_what_you_found_difficult)
                R.string.add_more_content -> resString(R.string.please_tell_us_what_you_wanted_to_design)
                else -> resString(R.string.please_be_as_specific_as_possible)
            }
            Support.COPYRIGHT -> resString(R.string.requested_action)
            else -> resString(R.string.please_be_as_specific_as_possible)
        }

        val maoniBuilder = maoni.withHandler(maoniHandler).withFeedbackInputHint(hint)
            .withFeedbackInputErrorText(resString(if (type == Support.COPYRIGHT) R.string.must_not_be_empty else R.string.enter_your_text_here))
            .withFeedbackInputRequired(true).disableLogsCapturingFeature()
            .withTheme(if (isCompanyFlow) R.style.MaoniAppTheme_Neutral else R.style.MaoniAppTheme)

        when {
            type == Support.COPYRIGHT -> maoniBuilder.withExtraLayout(R.layout.maoni_copyright)
            !joData.has("project_id") && !joData.has("page_id") && !joData.has("page_ids") && crashedPdf == null ->
                maoniBuilder.withExtraLayout(R.layout.maoni_email)
            else -> maoniBuilder.withExtraLayout(R.layout.maoni_email_and_project_consent)
        }

        // Screenshot texts are set only when a screenshot is wanted. Otherwise screen capture is
        // turned off, and the handler sends no screenshot file.
        if (screenshot) {
            maoniBuilder.withScreenshotHint(resString(R.string.the_screenshot_can_help_us_see_your_problem_in_context_ctd))
                .withIncludeScreenshotText(resString(R.string.include_screenshot))
                .withScreenshotTapToEditText(resString(R.string.tap_to_edit))
        } else {
            maoniBuilder.disableScreenCapturingFeature()
        }

        // The form is started from this Activity.
        maoniBuilder.build().start(this@showFeedbackFormAppendingData)
    }
}

/**
 * Opens the feedback form of [type]; [attachLogs] attaches the newest rolling log unless a [log]
 * is given, and [append] adds the caller's data.
 */
fun Activity.contactSupport(
    type: Support = Support.LIVE_BUG,
    attachLogs: Boolean = false,
    log: File? = null,
    append: ((joData: JSONObject) -> Unit)? = null
) = showFeedbackFormAppendingData(
    type,
    log = log ?: if (attachLogs) File(feedbackHtmlPath(this).replace("%g", "0")).takeIf { it.exists() } else null,
    append = append
)

/**
 * Offers to contact support about [reason]. Contacting runs [onDone] when given, else opens the
 * form of [type] with the reason and what [append] adds.
 */
fun Activity.showSupportDialog(
    reason: String = "android_error",
    type: Support = Support.LIVE_BUG,
    attachLogs: Boolean = false,
    onDone: (() -> Unit)? = null,
    append: ((joData: JSONObject) -> Unit)? = null
) = showSuggestContactDialog(reason, onContactClick = onDone ?: {
    // The reason is put before append runs, so append may replace it.
    contactSupport(type, attachLogs) { joData ->
        joData.put("reason", reason)
        append?.invoke(joData)
    }
})

fun Activity.showHelpCenter() {
    // The help center opens with Constants.helpCenterText passed under "text".
    startActivity(newIntent(this, HelpCenterActivity::class.java, "text" to Constants.helpCenterText))
}

fun Activity.showRequestFeatureDialog() {
    // Options the user has already requested are left out. The flag is keyed by the resource entry
    // name.
    val options = listOf(
        R.string.more_templates, R.string.gradients, R.string.shadows,
        R.string.curved_text, R.string.hyperlinks, R.string.other
    ).filter {
        !userPrefs.getBooleanValue("prefsKeyRequestedFeature_" + resources.getResourceEntryName(it))
    }

    // "other" is never flagged, so it is always the last option left. Fewer than two options means
    // only "other" remains, and the form opens directly.
    if (options.size < 2) {
        showFeedbackFormAppendingData(Support.FEATURE_REQUEST)
    } else {
        val testKey: TestKey = feedback.featureList
        val dialog = selectorCompat(
            resString(R.string.choose_from_one_of_the_options_below_or_write_your_own),
            options.map { resString(it) }
        ) { index ->
            val feature = resources.getResourceEntryName(options[index])
            Analytics.track("feature_request", mapOf("feature" to feature))
            // The last index is always "other", which opens the free-text form instead of
            // recording a flag.
            if (index == options.lastIndex) {
                showFeedbackFormAppendingData(Support.FEATURE_REQUEST)
            } else {
                // The flag is set only on this path, which hides the option the next time the list
                // is built.
                userPrefs.putBooleanValue("prefsKeyRequestedFeature_$feature", true)
                showEmailNotificationsDialog()
            }
        }.showCompat()
        // The list view of the shown dialog is registered under the test key. When no dialog was
        // shown, the key gets null.
        testKey.set(dialog?.findViewById<View>(androidx.appcompat.R.id.select_dialog_listview))
    }
}

/**
 * Like showContactErrorDialog, but with Cancel and a positive Contact button. By default, Contact
 * sends only the reason.
 */
@JvmOverloads
fun Activity.showSuggestContactDialog(
    reason: String = "android_error",
    title: String = resString(R.string.terrible_failure),
    message: Int = R.string.please_try_again_later_or_contact_support_at_s,
    onDismiss: (() -> Unit)? = null,
    onContactClick: () -> Unit = {
        showFeedbackFormAppendingData(append = { joData -> joData.put("reason", reason) })
    }
) {
    val d = alertCompat(formatString(message, resString(R.string.support_at_app_com)), title) {
        cancelButton {}

        positiveButtonText(formatString(R.string.contact_s, Constants.supportName)) {
            onContactClick()
        }
    }.showCompat(positiveButtonTestKey = feedback.button.contact.key)

    if (onDismiss != null) {
        // When no dialog was shown, onDismiss runs at once.
        d?.setOnDismissListener { onDismiss() } ?: onDismiss()
    }
}

/** The contact dialog with the default title; [customMessage] replaces the default message, and [append] adds to the data sent with the form. */
fun Activity.showSuggestContactDialogDefaults(eventName: String = "android_error", customMessage: String? = null, append: (JSONObject) -> Unit = {}) {
    // A custom message replaces the formatted default. No dismiss callback is offered here.
    alertCompat(customMessage ?: formatString(R.string.please_try_again_later_or_contact_support_at_s, resString(R.string.support_at_app_com)), resString(R.string.terrible_failure)) {
        cancelButton {}

        positiveButtonText(formatString(R.string.contact_s, Constants.supportName)) {
            // put returns joData itself, so append receives the object with the reason already
            // set.
            showFeedbackFormAppendingData(append = { joData -> append(joData.put("reason", eventName)) })
        }
    }.showCompat(positiveButtonTestKey = feedback.button.contact.key)
}

/**
 * Creates a ticket from the submitted form. Ticket notes, uploaded attachments, the bug tracker
 * and finally an e-mail are tried as needed. joData must contain "comment" and "name", or
 * getString throws before any request is made.
 */
fun Context.submitFeedback(
    joData: JSONObject,
    type: Support,
    subject: String,
    email: String = prefs().getStringValue("user_email"),
    screenshot: File? = null,
    log: File? = null,
    crashedPdf: Project? = null
) {
    val externalUrl = externalPingUrl
    val internalUrl = internalPingUrl
    // Each timeout flag compares now against the time stored by the pings. A key that was never
    // stored reads as 0 here, which gives no timeout.
    val externalTimeout = System.currentTimeMillis() - prefs().getLongValue("prefsKeyLastExternalTimeout") < TIMEOUT_EXPIRY
    val internalTimeout = System.currentTimeMillis() - prefs().getLongValue("prefsKeyLastInternalTimeout") < TIMEOUT_EXPIRY
    val weBrandTimeout = System.currentTimeMillis() - prefs().getLongValue("prefsKeyLastWeBrandTimeout") < TIMEOUT_EXPIRY
    val cloudFrontTimeout = System.currentTimeMillis() - prefs().getLongValue("prefsKeyLastCloudFrontTimeout") < TIMEOUT_EXPIRY
    val s3Timeout = System.currentTimeMillis() - prefs().getLongValue("prefsKeyLastS3Timeout") < TIMEOUT_EXPIRY
    val comment = joData.getString("comment")
    val app = if (isCookieApp) mainAppName() else "dorderioWatt"

    var reason = joData.getStringOrNull("reason")
    // When an external timeout is recent, saving_issue becomes saving_issue_timeout in joData, in
    // the tags and in the params.
    if (reason != null && reason == "saving_issue" && externalTimeout) {
        reason += "_timeout"
        joData.put("reason", reason)
    }

    val userEmail = prefs().getStringValue("user_email")
    val name = joData.getString("name")
    val subscribed = hasPremium || isPro
    // A video editor counts its video projects. Otherwise the stored count is used, with -1
    // meaning unknown, plus video projects when the video editor is present. For example, 3
    // created and 2 video projects give 5.
    val projects = if (isVideoEditor) {
        VideoProject.loadAll().size
    } else {
        userPrefs.getInt("prefsKeyProjectsCreated", -1).let { created ->
            if (created < 0) created else created + if (hasVideoEditor) VideoProject.loadAll().size else 0
        }
    }

    // The tags are android, the app, the reason, and one timeout tag for each host that timed out
    // recently.
    val jaTags = JSONArray().put("android").put(app)
    if (reason != null) jaTags.put(reason)
    if (externalTimeout) jaTags.put("timeout_" + host(externalUrl))
    if (internalTimeout) jaTags.put("timeout_" + host(internalUrl))
    if (weBrandTimeout) jaTags.put("timeout_" + host(Hosts.weBrandPingUrl))
    if (cloudFrontTimeout) jaTags.put("timeout_CloudFront")
    if (s3Timeout) jaTags.put("timeout_S3")

    val joParams = newJsonObject().put("comment", comment).put("email", email)
        .put("name", if (name.isEmpty()) email else name).put("subject", subject).put("tags", jaTags)
        .put("app", app).put("reason", reason).put("subscribed", subscribed).put("type", type.lowercaseName())
    // A negative count is sent as "unknown".
    if (projects > -1) joParams.put("projects", projects)
    else joParams.put("projects", "unknown")

    Analytics.track("Send feedback", mapOf("app" to app, "type" to type.lowercaseName()))

    // The application context and its scope are used from here on, so the callbacks do not hold
    // the Activity.
    val applicationContext = applicationContext
    val scope = applicationContext.lifecycleScopeCompat

    FirestarterK<JSONObject>(scope, "inkive/createticket", joParams.toJsonRequestBody(), silent = !isAdmin) { response ->
        val ticketId = response.result?.getStringOrNull("ticket_id") ?: if (response.status == HttpURLConnection.HTTP_NO_CONTENT) "" else null
        // The "%g" in the log path becomes "%d" and is formatted with 0 for the recent rolling log
        // and 1 for the older one.
        val htmlFile = File(String.format(Locale.US, feedbackHtmlPath(this@submitFeedback).replace("%g", "%d"), 0))
        val olderHtmlFile = File(String.format(Locale.US, feedbackHtmlPath(this@submitFeedback).replace("%g", "%d"), 1))
        // Subscribers and purchase reports get the premium address in the fallback e-mail.
        val sendFallbackToPremium = subscribed || type == Support.PURCHASE

        // The note is built on the network dispatcher. subject and comment are passed, so a failed
        // fallback can still open an e-mail.
        withContext(networkDispatcher) {
            // Adds the collected details to the ticket as a note
            val note = StringBuilder()
            for (key in joData.keys()) {
                if (key !in ignoredKeys) {
                    note.append("$key: ${joData.get(key)}<br/>")
                    note.append('\n')
                }
            }
            applicationContext.submitNote(
                ticketId, joData, joParams, note.toString(), type, subject, comment, sendFallbackToPremium
            )
        }

        // The screenshot and logs are uploaded, and each address is added to the ticket as a note.
        if (!ticketId.isNullOrEmpty()) {
            val attachments = listOf(
                screenshot to UploadScreenshot(joData, applicationContext, ticketId, joParams, type, sendFallbackToPremium),
                log to UploadEditorLog(joData, applicationContext, ticketId, joParams, type, sendFallbackToPremium),
                htmlFile to UploadRollingLogRecent(joData, applicationContext, ticketId, joParams, type, sendFallbackToPremium),
                olderHtmlFile to UploadRollingLogOlder(joData, applicationContext, ticketId, joParams, type, sendFallbackToPremium)
            )
            // Missing files are skipped. Each upload gets its own completion object, which is
            // built with the same ticket and params.
            for ((file, onUploaded) in attachments)
                if (file != null && file.exists())
                    scope.uploadFileToS3(file, null, "feedback", completion = onUploaded)
        }
    }
}

/**
 * Adds an uploaded attachment's address to the ticket; a failed upload only logs. The note starts
 * with "FALLBACK" so that, should the note fail, the address goes into the fallback report.
 */
internal fun uploadFeedback(
    joData: JSONObject,
    context: Context,
    ticketId: String,
    joParams: JSONObject,
    type: Support,
    sendFallbackToPremium: Boolean,
    state: FileUpload,
    url: String,
    fallback: Boolean,
    tag: String
) {
    // Only a completed upload adds a note. Any other state is logged and dropped.
    if (state != FileUpload.COMPLETED) {
        logInfo("Feedback $tag for ticket $ticketId not uploaded: $state")
        return
    }
    logInfo("Feedback $tag for ticket $ticketId uploaded${if (fallback) " through the fallback" else ""}")
    // Example: tag "screenshot" and url u give the note "FALLBACK screenshot: u". When that note
    // fails, submitNote puts u into joParams under "screenshot".
    context.submitNote(ticketId, joData, joParams, "FALLBACK $tag: $url", type, sendFallbackToPremium = sendFallbackToPremium)
}

/**
 * A null ticket ID goes straight to the fallback. An empty ID, from a 204 with no body, relies on
 * Sentry and falls back only when no event took the feedback. A real ID adds the note, and falls
 * back only when the note request fails.
 */
private fun Context.submitNote(
    ticketId: String?,
    joData: JSONObject,
    joParams: JSONObject,
    note: String,
    type: Support,
    subject: String? = null,
    comment: String? = null,
    sendFallbackToPremium: Boolean = false
) {
    if (ticketId != null) {
        // Sentry gets the ticket link built from Constants.ticketUrlFormat, and the stored event
        // IDs are cleared.
        val sentToSentry = sendFeedbackToSentry(joParams, String.format(Constants.ticketUrlFormat, ticketId))

        if (ticketId.isNotEmpty()) {
            // The note request sends only the ticket ID and the note text.
            val joNote = newJsonObject().put("ticket_id", ticketId).put("note", note)
            FirestarterK<JSONObject>(
                path = "inkive/addticketnote",
                body = joNote.toJsonRequestBody(),
                silent = !isAdmin
            ) { response ->
                if (response.status >= 300) {
                    // Any status of 300 or above counts as a failed note.
                    logException(Exception("Failed to submit ticket note: ${response.status}"))
                    // Notes marked FALLBACK carry an attachment address, which is moved into the
                    // params so the fallback report still contains it.
                    if (note.startsWith("FALLBACK ")) {
                        joParams.put(
                            note.substringAfter("FALLBACK ").substringBefore(':'),
                            note.substringAfter(": ")
                        )
                    }
                    // The ticket ID is added, so the bug-tracker report points to the ticket that
                    // was created.
                    joData.put("ticket_id", ticketId)
                    fallbackSubmit(joData, joParams, type, subject, comment, sendFallbackToPremium)
                }
            }
        } else if (!sentToSentry) {
            fallbackSubmit(joData, joParams, type, subject, comment, sendFallbackToPremium)
        }
    } else {
        fallbackSubmit(joData, joParams, type, subject, comment, sendFallbackToPremium)
    }
}

/**
 * Posts the combined data to the bug tracker. When that fails and a subject and comment are
 * present, it tells the user and opens a pre-filled e-mail.
 */
private fun Context.fallbackSubmit(
    joData: JSONObject,
    joParams: JSONObject,
    type: Support,
    subject: String? = null,
    comment: String? = null,
    sendFallbackToPremium: Boolean = false
) {
    // A deep copy made through a JSON string round trip, so the caller's joData stays unchanged.
    val joFallbackData = JSONObject(joData.toString())
    // Keys already in joData win, and params are added only where joData has no value.
    for (key in joParams.keys()) {
        if (!joFallbackData.has(key)) joFallbackData.put(key, joParams.get(key))
    }

    // These types need no answer, and the report is marked for closing.
    when (type) {
        Support.FEATURE_REQUEST, Support.UNHAPPY, Support.CANCELATION ->
            joFallbackData.put("DO NOT REPLY", "PLEASE CLOSE TICKET")
        else -> {}
    }

    val debugLog = joFallbackData.toString()
    // Sentry gets the full combined data, and the stored event IDs are cleared.
    sendFeedbackToSentry(joParams, debugLog)
    val form = FormBody.Builder().add("debug_log", debugLog).add("new_flow", "1").add("type", type.lowercaseName())
    // The subject is added only when given. sendPdf and upload notes call without one.
    if (subject != null) form.add("subject", subject)

    FirestarterK<String>(path = "newadmin/bugtracker", body = form.build(), silent = !isAdmin) { response ->
        logDebug("newadmin/bugtracker: ${response.status}")
        // Only submitFeedback passes both subject and comment, so only its reports reach the toast
        // and the e-mail.
        if (response.status >= 300 && subject != null && comment != null) {
            toastText(
                resString(R.string.failed_to_send_through_your_message) + "\n" +
                    resString(R.string.please_check_your_internet_connection_and_try_again)
            )
            // The body is the comment, four blank lines, then the data without ignoredKeys.
            val text = StringBuilder(comment)
            text.append("\n\n\n\n")
            for (key in joFallbackData.keys()) {
                if (key !in ignoredKeys) {
                    text.append("$key: ${joFallbackData.get(key)}")
                    text.append('\n')
                }
            }
            // The address is premium when sendFallbackToPremium is set, and support otherwise.
            email(
                resString(if (sendFallbackToPremium) R.string.premium_at_app_com else R.string.support_at_app_com),
                subject,
                text.toString()
            )
        }
    }
}

/**
 * Opens an e-mail app with the given message, if one is installed.
 */
private suspend fun Context.email(email: String, subject: String, text: String) {
    // ACTION_SENDTO with a mailto: URI limits the chooser to e-mail apps, and the extras fill in
    // the recipient, subject and body.
    val intent = Intent(Intent.ACTION_SENDTO, parseUri("mailto:"))
    intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
    intent.putExtra(Intent.EXTRA_SUBJECT, subject)
    intent.putExtra(Intent.EXTRA_TEXT, text)

    // The intent is started from a Context that may not be an Activity, which is why the new-task
    // flag is set.
    intent.newTask()

    // The app lookup runs on the background dispatcher. When no app can handle the intent, nothing
    // is started and the user is not told.
    if (withContext(backgroundDispatcher) { intent.resolveActivity(packageManager) != null })
        startActivity(intent)
}

/**
 * Builds a Maoni Feedback with a timestamp ID and fixed app fields only to read its device map.
 * The map then gets addDebugInfo, the network status, chrome_version and the user's name.
 */
suspend fun Activity.deviceDebugInfo(): JSONObject = withContext(backgroundDispatcher) {
    JSONObject(
        Feedback(
            System.currentTimeMillis().toString(),
            this@deviceDebugInfo,
            Feedback.App(
                this@deviceDebugInfo.javaClass.simpleName, false, appPackageName, 640, "dorderioWatt", "release", "5.2.1"
            ),
            null, false, null, null, false, null, null, null
        ).deviceDebugInfo
    ).addDebugInfo()
        .put("network", fetchNetworkStatus())
        .put("chrome_version", chromeVersion)
        .put("name", userFullName)
}

/** What a support request tells of the user and of the app's state. */
val supportInfo: JSONObject
    get() = JSONObject().put("name", userFullName).addDebugInfo()

/**
 * Adds roles, company, subscription, order and push details to this object, and returns the same
 * object so calls can be chained.
 */
internal fun JSONObject.addDebugInfo(): JSONObject {
    // Roles are joined with " ; ".
    put("roles", prefs().getStringSetValue("prefsKeyRoles").joinToString(" ; "))
    put("company_flow", isCompanyFlow)
    put("active_company_domain", activeCompany?.domain)
    put("active_company_id", activeCompanyId)
    put("active_company_id_int", activeCompanyIdInt)
    // Added only when mainAppFormats is not null.
    Constants.mainAppFormats?.joinToString()?.let { put("main_app_format", it) }

    // The expiration JSON is preferred. A stored string that fails to parse is logged and treated
    // as absent, so the single expiration time is used instead.
    val plansExpiration = userPrefs.getStringValue("prefsKeySubscriptionsExpirationJson").nullIfEmpty()?.let {
        try {
            JSONObject(it)
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            logThrowable(Log.ERROR, t)
            null
        }
    }
    if (plansExpiration != null) {
        put("plans_expiration", plansExpiration)
    } else {
        val expiration = userPrefs.getLongValue("prefsKeySubscriptionExpiration")
        // Only a positive time is added, formatted as a UTC date.
        if (expiration > 0L) put("plans_expiration", DateSerialization.utcDateFormat.format(Date(expiration)) + " UTC")
    }

    // Copied before use. The list is only joined.
    val oneOffOrders = oneOffOrderIds.toMutableList()
    if (oneOffOrders.isNotEmpty()) put("one_off_google_orders", oneOffOrders.joinToString(" ; "))

    val orders = subscriptionOrderIds.toMutableList()
    if (orders.isNotEmpty()) {
        val p = prefs()
        // A list iterator lets each order ID with a recorded cancellation be replaced in place by
        // "id (date UTC)".
        val iterator = orders.listIterator()
        while (iterator.hasNext()) {
            val orderId = iterator.next()
            if (p.contains("prefsKeyOrderLastCancelledFor_$orderId")) {
                try {
                    iterator.set(
                        orderId + " (" + DateSerialization.utcDateFormat.format(
                            Date(p.getLongValue("prefsKeyOrderLastCancelledFor_$orderId"))
                        ) + " UTC)"
                    )
                } catch (t: Throwable) {
                    // Cancellation is rethrown. Any other failure is logged, and the plain order
                    // ID is kept.
                    if (t is CancellationException) throw t
                    logThrowable(Log.ERROR, t)
                }
            }
        }
        put("google_orders", orders.joinToString(" ; "))
    }

    val ordersOnHold = userPrefs.getStringSetValue("prefsKeyAccountHoldOrderIds")
    if (ordersOnHold.isNotEmpty()) put("orders_on_hold", ordersOnHold.joinToString(" ; "))

    // The push object is added only when at least one of the two IDs exists, and it holds just the
    // IDs that are present.
    val oneSignal = oneSignalId
    val firebase = firebaseToken
    if (oneSignal != null || firebase != null) {
        put("push", newJsonObject().apply {
            if (oneSignal != null) put("onesignal", oneSignal)
            if (firebase != null) put("firebase", firebase)
        })
    }
    return this
}

fun Context.ping() {
    // All pings run at once without waiting. Each one records its own timeout time.
    pingExternal()
    this.pingInternal()
    // Only the company flow also pings the weBrand host.
    if (isCompanyFlow) {
        FirestarterK<String>(
            lifecycleScopeCompat, Hosts.weBrandPingUrl, host = "", silent = true, shortTimeout = true
        ) { response ->
            logDebug(
                host(Hosts.weBrandPingUrl) + " ping " + response.status + ": " +
                    if (response.status == HttpURLConnection.HTTP_OK) "success" else describeResponse(response.result)
            )
            // Only a timeout is stored. Other failures are just logged.
            if (response.timedOut) prefs().putLongValue("prefsKeyLastWeBrandTimeout", System.currentTimeMillis())
        }
    }
}

fun Context.pingExternal(callback: ((Boolean) -> Unit)? = null) {
    val url = externalPingUrl
    // An empty host is passed together with the full URL.
    FirestarterK<String>(lifecycleScopeCompat, url, host = "", silent = true, shortTimeout = true) { response ->
        logDebug(
            host(url) + " ping " + response.status + ": " +
                if (response.status == HttpURLConnection.HTTP_OK) "success" else describeResponse(response.result)
        )
        // The time is stored only on a timeout, and feeds the external timeout tag and the
        // saving_issue_timeout reason.
        if (response.timedOut) prefs().putLongValue("prefsKeyLastExternalTimeout", System.currentTimeMillis())
        // The callback receives true for any status below 300.
        callback?.invoke(response.status < 300)
    }
}

fun Context.pingInternal(callback: ((Boolean) -> Unit)? = null) {
    lifecycleScopeCompat.launchUiNow {
        // Fully qualified so that it calls the top-level suspend version and not this extension.
        val success = com.dorderio.app.utilities.pingInternal()
        callback?.invoke(success)
    }
}

/**
 * Pings the internal host on the network dispatcher. It stores the timeout time and returns true
 * for a status below 300.
 */
suspend fun pingInternal(): Boolean = withContext(networkDispatcher) {
    val url = internalPingUrl
    val response = Dorderio.repository.request<String>(url, host = "", silent = true, shortTimeout = true)
    logDebug(
        host(url) + " ping " + response.status + ": " +
            if (response.status == HttpURLConnection.HTTP_OK) "success" else describeResponse(response.result)
    )
    if (response.timedOut) prefs().putLongValue("prefsKeyLastInternalTimeout", System.currentTimeMillis())
    response.status < 300
}

fun Activity.checkIfNeedsUpdate(callback: ((updateAvailable: Boolean) -> Unit)? = null) {
    val lastChecked = prefs().getLongValue("keyLastCheckedForUpdate")
    // Whole hours through integer division. For example, 90 minutes gives 1, which is not below 1,
    // so the check runs again.
    val hoursSinceLastCheck = (System.currentTimeMillis() - lastChecked) / 1000 / 60 / 60

    // The hourly throttle applies only without a callback. Callers with a callback always get a
    // fresh check.
    if (callback == null && hoursSinceLastCheck < 1L) {
        // Checked recently, so only a pending forced update is enforced
        if (prefs().getIntValue("keyForceUpdateVersion") == 640) {
            logInfo("App forced to update with version: 5.2.1 (640)")
            prefs().putIntValue("keyForceUpdateVersion", 640)
            startActivity(createIntent(ForceUpdateActivity::class.java).clearTop().newTask())
        }
        return
    }

    // The check time is stored before the request, so a second call within the hour is throttled
    // while this one is still running.
    prefs().putLongValue("keyLastCheckedForUpdate", System.currentTimeMillis())

    FirestarterK<JSONObject>(
        lifecycleScopeCompat, "config/updates_android.json", host = "https://static.example/assets/"
    ) { response ->
        val data = response.result
        if (data == null) {
            // With no result, the old time is restored so the next call checks again, and the
            // callback is told that no update is available.
            prefs().putLongValue("keyLastCheckedForUpdate", lastChecked)
            callback?.invoke(false)
            return@FirestarterK
        }

        // A missing global section or key gives 0, which never excludes a device.
        val minSdk = data.optJSONObject("global")?.optInt("min_sdk") ?: 0
        val excludedDevices: List<String>? = data.optJSONObject("global")?.optJSONArray("excluded_devices")
            ?.toString()?.let { fromJson(it, object : TypeToken<List<String>>() {}) }
        // An invalid regex is logged and ignored, so it excludes no device.
        val excludedDeviceRegex = try {
            data.optJSONObject("global")?.getStringOrNull("excluded_device_regex")?.let { Regex(it) }
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            logThrowable(Log.ERROR, t)
            null
        }
        // The section under "dorderioWatt" is preferred, with mainAppKey()'s section as the
        // fallback.
        val appConfig = data.optJSONObject("dorderioWatt") ?: data.optJSONObject(mainAppKey())
        val sdk = Build.VERSION.SDK_INT

        // Global exclusions are checked before the app section, and each of them reports that no
        // update is available.
        if (sdk < minSdk) {
            logInfo("App update check excluded global SDK version: $sdk < $minSdk")
            callback?.invoke(false)
        } else if (excludedDevices != null && Build.DEVICE in excludedDevices) {
            logInfo("App update check excluded global specific device: ${Build.DEVICE}")
            callback?.invoke(false)
        } else if (excludedDeviceRegex != null && excludedDeviceRegex.containsMatchIn(Build.DEVICE)) {
            logInfo("App update check excluded global device range: ${Build.DEVICE} matching $excludedDeviceRegex")
            callback?.invoke(false)
        } else if (appConfig != null) {
            val appMinSdk = appConfig.optInt("min_sdk")
            val appExcludedDevices: List<String>? = appConfig.optJSONArray("excluded_devices")
                ?.toString()?.let { fromJson(it, object : TypeToken<List<String>>() {}) }
            val appExcludedDeviceRegex = try {
                appConfig.getStringOrNull("excluded_device_regex")?.let { Regex(it) }
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                logThrowable(Log.ERROR, t)
                null
            }

            // Same exclusions as above, read from the app section.
            if (sdk < appMinSdk) {
                logInfo("App update check excluded dorderioWatt SDK version: $sdk < $appMinSdk")
                callback?.invoke(false)
            } else if (appExcludedDevices != null && Build.DEVICE in appExcludedDevices) {
                logInfo("App update check excluded dorderioWatt specific device: ${Build.DEVICE}")
                callback?.invoke(false)
            } else if (appExcludedDeviceRegex != null && appExcludedDeviceRegex.containsMatchIn(Build.DEVICE)) {
                logInfo("App update check excluded dorderioWatt device range: ${Build.DEVICE} matching $appExcludedDeviceRegex")
                callback?.invoke(false)
            } else if (appConfig.optBoolean(locale.language)) {
                logInfo("App forced to update with language: ${locale.language}")
                prefs().putIntValue("keyForceUpdateVersion", 640)
                startActivity(createIntent(ForceUpdateActivity::class.java).clearTop().newTask())
            } else if (640 < appConfig.optInt("force_before") || appConfig.optString("5.2.1") == "force") {
                logInfo("App forced to update with version: 5.2.1 (640)")
                prefs().putIntValue("keyForceUpdateVersion", 640)
                startActivity(createIntent(ForceUpdateActivity::class.java).clearTop().newTask())
            } else if (640 < appConfig.optInt("recommend_before") || appConfig.optString("5.2.1") == "recommend") {
                logInfo("App recommended to update with version: 5.2.1 (640)")
                val lastAlertTime = prefs().getLongValue("keyLastRecommendedUpdateAlertTime")
                logDebug("lastAlertTime: $lastAlertTime")
                // Whole days through integer division. For example, 3.9 days gives 3, which is not
                // above 3, so no dialog is shown.
                val daysSinceLastAlert = (System.currentTimeMillis() - lastAlertTime) / 1000 / 60 / 60 / 24
                logDebug("diff in days since last recommended update notif: $daysSinceLastAlert")
                if (daysSinceLastAlert > 3L && callback == null) {
                    if (alertCompat(
                            formatString(R.string.we_have_made_a_lot_of_changes_to_s, resString(R.string.app_name_full)),
                            resString(R.string.update_recommended)
                        ) {
                            okButton { startActivity(createIntent(ForceUpdateActivity::class.java).clearTop().newTask()) }
                        }.showCompat() != null
                    ) {
                        prefs().putLongValue("keyLastRecommendedUpdateAlertTime", System.currentTimeMillis())
                    }
                } else {
                    callback?.invoke(true)
                }
            } else if (640 < appConfig.optInt("inform_before") || appConfig.optString("5.2.1") == "inform") {
                logInfo("App informed to update with version: 5.2.1 (640)")
                val lastAlertTime = prefs().getLongValue("keyLastAvailableUpdateAlertTime")
                logDebug("lastAlertTime: $lastAlertTime")
                val daysSinceLastAlert = (System.currentTimeMillis() - lastAlertTime) / 1000 / 60 / 60 / 24
                logDebug("diff in days since last available update alert: $daysSinceLastAlert")
                if (daysSinceLastAlert > 7L && callback == null) {
                    if (alertCompat(
                            resString(R.string.would_you_like_to_update_now_q),
                            formatString(R.string.new_version_of_s_is_available, resString(R.string.app_name_full))
                        ) {
                            okButton { startActivity(createIntent(ForceUpdateActivity::class.java).clearTop().newTask()) }
                        }.showCompat() != null
                    ) {
                        prefs().putLongValue("keyLastAvailableUpdateAlertTime", System.currentTimeMillis())
                    }
                } else {
                    callback?.invoke(true)
                }
            } else {
                logVerbose("App is up to date")
                callback?.invoke(false)
            }
        } else {
            // With no app section, no update is reported.
            logVerbose("App is up to date")
            callback?.invoke(false)
        }
    }
}

/** Offers support about [reason], telling [message] first. */
fun Activity.offerSupport(reason: String, message: String) = showSuggestContactDialogDefaults(reason, message)

/** Opens the feedback form; [addExtraData] adds what went wrong. */
fun Activity.showFeedbackDialog(addExtraData: (JSONObject) -> Unit) = contactSupport(Support.LIVE_BUG, attachLogs = true, append = addExtraData)
