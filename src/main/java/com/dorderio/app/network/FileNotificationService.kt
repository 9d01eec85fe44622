/*
 * Base class for notification services that work on files. It shows progress, success and failure
 * notifications and turns each one into a FileDownloadData status event, using the optional
 * progress, success and fail event names. Every status goes through storeAndPostStatus, which
 * always sends an Event. When the user is not logged in or offline mode is on, it also saves the
 * latest status in user preferences under userPrefsStatusKey. The companion lets helpers outside
 * the class reach the instance methods and post download events without a service instance.
 * exceedsPdfLimits checks page count and file size before work starts and shows a split or upgrade
 * notification in place of the work.
 */
package com.dorderio.app.network

import android.app.PendingIntent
import android.content.Intent
import androidx.annotation.StringRes
import androidx.core.app.NotificationCompat
import com.dorderio.app.AppConfig
import com.dorderio.app.activity.UpgradeActivity
import com.dorderio.app.model.Event
import com.dorderio.app.model.FileAction
import com.dorderio.app.model.FileDownloadData
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.downloadAsFile
import com.dorderio.app.utilities.formattedMb
import com.dorderio.app.utilities.hasUploadLimits
import com.dorderio.app.utilities.hideUrl
import com.dorderio.app.utilities.isNotLoggedIn
import com.dorderio.app.utilities.isOfflineMode
import com.dorderio.app.utilities.mb
import com.dorderio.app.utilities.userPrefs
import com.dorderio.core.base.cacheDirectory
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.base.getPluralString
import com.dorderio.core.base.getString
import com.dorderio.core.base.getStringPref
import com.dorderio.core.base.localized
import com.dorderio.core.base.putString
import com.dorderio.core.base.putTyped
import com.dorderio.core.base.removeKey
import com.dorderio.core.util.addAction
import com.dorderio.core.util.delete
import com.dorderio.core.util.ioDispatcher
import com.dorderio.core.util.isHttpUrl
import com.dorderio.core.util.logInfo
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.pendingIntentFlagImmutable
import com.dorderio.core.util.uiDispatcher
import com.dorderio.core.util.withContextOrNull
import com.dorderio.wattpadcovers.R
import com.google.gson.reflect.TypeToken
import java.io.File
import kotlin.math.roundToLong
import kotlinx.coroutines.withContext

/**
 * A subclass passes null for any event name or key it does not use. A null event name skips that
 * kind of status entirely, and a null userPrefsStatusKey skips the saved copy.
 */
abstract class FileNotificationService(
    open val userPrefsStatusKey: String?,
    open val progressEvent: String?,
    open val successEvent: String?,
    open val failEvent: String?
) : NotificationService() {
    companion object {
        /**
         * exceedsPdfLimits uses this value times ten, so 20 × 10 = 200 pages, as the hard page cap
         * and in its upgrade message.
         */
        const val LONG_WAIT_PAGES_THRESHOLD = 20

        /** The failure of [uri] as [service] shows it, for the service's helpers outside the class. */
        fun showFailure(service: FileNotificationService, retryIntent: Intent?, uri: String, text: String, @StringRes heading: Int) =
            service.showFailure(retryIntent, uri, text, heading)

        /** The progress of [uri]; an [ongoing] one stays until the work ends. */
        fun createProgressNotification(service: FileNotificationService, uri: String, text: String, progress: Int, ongoing: Boolean = false) =
            service.showProgress(uri, text, progress, temporary = !ongoing)

        /** A notification of [uri] that waits for the user's [action] through [contentIntent]. */
        fun showNotification(
            service: FileNotificationService,
            uri: String,
            text: String,
            heading: String?,
            action: FileAction? = null,
            contentIntent: PendingIntent? = null,
            cancelOnTouch: Boolean = false,
            onNotification: ((NotificationCompat.Builder) -> Unit)? = null
        ) = service.showSuccess(uri, text, heading, action, contentIntent, expectUserAction = true) { builder ->
            onNotification?.invoke(builder)
            // This runs after the caller's onNotification, so cancelOnTouch overrides any
            // auto-cancel setting the caller made on the builder.
            builder.setAutoCancel(cancelOnTouch)
        }

        /**
         * Posts a failure event directly, with progress 0, indeterminate and no user action
         * expected. The notification id comes from requestId, which defaults to url, so a caller
         * that tracks the work under another id still gets matching ids.
         */
        fun postDownloadFailure(url: String, name: String, requestId: String = url) {
            Event(
                "cmdFileDownloadFail",
                FileDownloadData(
                    "cmdFileDownloadFail",
                    url,
                    NotificationService.notificationIdOf(requestId),
                    0,
                    true,
                    false,
                    getFormattedString(R.string.failed_to_download_s, name)
                )
            ).send()
        }

        /**
         * The default statusHeading joins two strings with a space and adds a newline and a third
         * string when longWaitPossible is true. This bypasses storeAndPostStatus, so nothing is
         * saved to user preferences.
         */
        fun postStatusEvent(
            url: String,
            name: String,
            requestId: String = url,
            event: String = "cmdFileDownloadProgress",
            longWaitPossible: Boolean = false,
            statusHeading: String = "${getString(R.string.downloading_file)} ${getString(R.string.check_your_notifications_for_requested_download)}"
                .plus(if (longWaitPossible) "\n${getString(R.string.this_may_take_a_while)}" else "")
        ) {
            // The event text is the name, then a newline, then the heading. Progress is 0 and
            // indeterminate, with no user action expected.
            Event(
                event,
                FileDownloadData(
                    event,
                    url,
                    NotificationService.notificationIdOf(requestId),
                    0,
                    true,
                    false,
                    "$name\n$statusHeading"
                )
            ).send()
        }
    }

    /**
     * The getter is read on each progress status and its value is appended on a new line after the
     * text. Subclasses override it to change that second line.
     */
    protected open val progressEventStatusHeading: String get() = defaultProgressHeading

    /**
     * Passed into every success and failure status. It stays null unless a subclass overrides it.
     */
    protected open val retryAction: String? = null

    /**
     * Each call tries to cancel the uri's notification on this service, not on the lambda's
     * receiver, on the UI dispatcher. It returns true only when cancelNotification reports false.
     */
    protected val keepPinging: suspend NotificationService.(String) -> Boolean = {
        withContext(uiDispatcher) { !this@FileNotificationService.cancelNotification(it) }
    }

    /**
     * Only the fail status is cleared. Storing null removes the saved key and sends an Event with
     * no data.
     */
    override fun clearStatus() {
        failEvent?.let { it.storeAndPostStatus(null) }
    }

    /**
     * For an http uri the default text uses the name saved under prefsKeyNameForUrl_ plus the uri,
     * and the !! throws if none was saved. For any other uri it uses the file name.
     * indeterminateStatus defaults to true when there is no pendingIntent.
     */
    open fun showSuccess(
        uri: String,
        text: String = getFormattedString(
            R.string.successfully_uploaded_s,
            if (uri.isHttpUrl()) {
                userPrefs.getStringPref("prefsKeyNameForUrl_$uri")!!
            } else {
                File(uri).name
            }
        ),
        heading: String? = null,
        action: FileAction? = null,
        pendingIntent: PendingIntent? = null,
        expectUserAction: Boolean = false,
        indeterminateStatus: Boolean = pendingIntent == null,
        modify: ((NotificationCompat.Builder) -> Unit)? = null
    ) {
        // The notification is shown first and the status is posted after it.
        showSuccessNotification(uri, text, heading, pendingIntent, expectUserAction, modify)

        // A success status always reports progress 100, and its text is the text with the heading
        // on a second line when a heading is given.
        successEvent?.let {
            it.storeAndPostStatus(
                FileDownloadData(
                    it,
                    uri,
                    NotificationService.notificationIdOf(uri),
                    100,
                    indeterminateStatus,
                    expectUserAction,
                    "$text${if (heading != null) "\n$heading" else ""}",
                    action,
                    retryAction = retryAction
                )
            )
        }
    }

    /**
     * Cleanup runs only for ongoing work. The parent's result is returned either way.
     */
    override fun cancelNotification(uri: String): Boolean {
        if (isOngoing(uri)) {
            logInfo("Cancelled ${uri.hideUrl}")

            // Clears any earlier failure status for this service.
            failEvent?.let { it.storeAndPostStatus(null) }

            // Http uris have no local file. A local one is deleted through a helper that is given
            // the cache directory path.
            if (!uri.isHttpUrl())
                File(uri).delete(cacheDirectory.path)
        }

        return super.cancelNotification(uri)
    }

    /**
     * @return Whether an action was displayed for the file instead of allowing it to proceed.
     */
    suspend fun exceedsPdfLimits(
        hardLimits: Boolean,
        pages: Int,
        uri: String,
        file: File,
        upgradeReason: String,
        notificationId: Int = NotificationService.notificationIdOf(uri)
    ): Boolean {
        // Branches are checked in order and the first match returns true. Example: with
        // hardLimits, 250 pages hits the first branch (250 > 200). Without hardLimits the first
        // branch is skipped, and 250 pages with a page limit of 100 hits the second.
        return when {
            // Beyond this page count the file can only be split, not upgraded
            hardLimits && pages > LONG_WAIT_PAGES_THRESHOLD * 10 -> {
                // Fires only when hardLimits is true, because that is part of this branch's
                // condition.
                Analytics.track(
                    "Edit PDF fail",
                    mapOf(
                        "error" to "page_hard_limit_hit",
                        "pages" to pages.toString()
                    )
                )

                // The request code is the notification id, so each notified uri gets its own
                // PendingIntent. The extras select the split action by the enum ordinal and carry
                // the uri and page count.
                val splitPdfPi = PendingIntent.getService(
                    this,
                    notificationId,
                    newIntent<PdfConvertService>(
                        "index" to PdfConvertService.Action.SPLIT_PDF.ordinal,
                        "item" to uri,
                        "argPageCount" to pages
                    ),
                    pendingIntentFlagImmutable
                )

                // No retry intent is given, so the failure status carries SPLIT_PDF. The same
                // PendingIntent opens on tap and is added below as a button.
                showFailure(
                    null,
                    uri,
                    getFormattedString(
                        R.string.pdfs_currently_cant_exceed_d_pages,
                        LONG_WAIT_PAGES_THRESHOLD * 10
                    ),
                    getPluralString(
                        R.plurals.p_page_limit,
                        pages
                    ),
                    FileAction.SPLIT_PDF,
                    splitPdfPi
                ) {
                    it.addAction(
                        R.drawable.ic_call_split_24dp,
                        R.string.split_pdf,
                        splitPdfPi
                    )
                }

                true
            }
            // This applies only when upload limits are active and the page count is above the
            // configured limit. Analytics are tracked only under hardLimits.
            hasUploadLimits && pages > AppConfig.pdfPageLimit() -> {
                if (hardLimits) {
                    Analytics.track(
                        "Edit PDF fail",
                        mapOf(
                            "error" to "page_limit_hit",
                            "pages" to pages.toString()
                        )
                    )
                }

                // With hardLimits the message offers an upgrade up to the 200-page cap. Otherwise
                // it names the current configured limit.
                val primaryText = if (hardLimits)
                    getFormattedString(R.string.upgrade_for_files_up_to_d_pages, LONG_WAIT_PAGES_THRESHOLD * 10)
                else
                    getFormattedString(R.string.upgrade_for_files_with_more_than_d_pages, AppConfig.pdfPageLimit())
                // With hardLimits the page-count text is shown with the configured limit next to
                // it.
                val secondaryText = if (hardLimits)
                    getFormattedString(
                        R.string.s1_s2_in_brackets,
                        getPluralString(R.plurals.p_page_limit, pages),
                        AppConfig.pdfPageLimit().localized
                    )
                else
                    getPluralString(R.plurals.p_page_limit, pages)
                // The upgrade screen receives the reason and the notification id as "item". The
                // notification id is also used as the request code.
                val upgPi = PendingIntent.getActivity(
                    this,
                    notificationId,
                    newIntent<UpgradeActivity>(
                        "argReason" to upgradeReason,
                        "item" to notificationId
                    ),
                    pendingIntentFlagImmutable
                )

                // Returning true after the notification tells the caller not to proceed with the
                // file.
                showFailure(null, uri, primaryText, secondaryText, FileAction.UPGRADE, upgPi)

                true
            }
            // The file length is read on the IO dispatcher and compared with
            // AppConfig.fileSizeLimit(). It is checked only after both page checks pass.
            hasUploadLimits && withContext(ioDispatcher) { file.length() } > AppConfig.fileSizeLimit() -> {
                if (hardLimits) {
                    Analytics.track(
                        "Edit PDF fail",
                        mapOf(
                            "error" to "size_limit_hit",
                            "size_mb" to (withContextOrNull(ioDispatcher) { file.mb.roundToLong() }?.toString()
                                ?: "-1")
                        )
                    )
                }

                val primaryText = getFormattedString(
                    R.string.upgrade_for_files_bigger_than_d_mb,
                    AppConfig.fileSizeLimitMb()
                )
                // The file's size text is also read on the IO dispatcher.
                val secondaryText = getFormattedString(
                    R.string.s_mb_file_exceeds_limit,
                    withContext(ioDispatcher) { file.formattedMb }
                )
                val upgPi = PendingIntent.getActivity(
                    this,
                    notificationId,
                    newIntent<UpgradeActivity>(
                        "argReason" to upgradeReason,
                        "item" to notificationId
                    ),
                    pendingIntentFlagImmutable
                )

                showFailure(null, uri, primaryText, secondaryText, FileAction.UPGRADE, upgPi)

                true
            }
            else -> false
        }
    }

    /**
     * This overload resolves the heading resource to a string and delegates. The default text
     * follows the same saved-name-or-file-name rule as showSuccess.
     */
    fun showFailure(
        retryIntent: Intent?,
        uri: String,
        text: String = getFormattedString(R.string.failed_to_upload_s,
            if (uri.isHttpUrl()) {
                userPrefs.getStringPref("prefsKeyNameForUrl_$uri")!!
            } else {
                File(uri).name
            }
        ),
        @StringRes heading: Int,
        action: FileAction? = null,
        pendingIntent: PendingIntent? = null,
        modify: ((NotificationCompat.Builder) -> Unit)? = null
    ) = showFailure(retryIntent, uri, text, getString(heading), action, pendingIntent, modify)

    /**
     * When no action is given but a retryIntent is, the status carries RETRY. The retryIntent is
     * also handed to the Event. A failure status reports progress 100 and is not indeterminate.
     */
    open fun showFailure(
        retryIntent: Intent?,
        uri: String,
        text: String = getFormattedString(R.string.failed_to_upload_s,
            if (uri.isHttpUrl()) {
                userPrefs.getStringPref("prefsKeyNameForUrl_$uri")!!
            } else {
                File(uri).name
            }
        ),
        heading: String? = null,
        action: FileAction? = null,
        pendingIntent: PendingIntent? = null,
        modify: ((NotificationCompat.Builder) -> Unit)? = null
    ) {
        showFailureNotification(retryIntent, uri, text, heading, pendingIntent, false, modify)

        // Runs only if this service has a fail event name.
        failEvent?.let {
            it.storeAndPostStatus(
                FileDownloadData(
                    it,
                    uri,
                    NotificationService.notificationIdOf(uri),
                    100,
                    false,
                    false,
                    "$text${if (heading != null) "\n$heading" else ""}",
                    action ?: retryIntent?.let { FileAction.RETRY },
                    retryAction = retryAction
                ),
                retryIntent
            )
        }
    }

    /**
     * Routes the parent's progress builds through showProgress so that status events fire too.
     * showProgress calls super's version, which avoids endless recursion.
     */
    override fun buildProgressNotification(
        uri: String,
        text: String,
        progress: Int,
        indeterminate: Boolean,
        temporary: Boolean,
        notificationBuilder: NotificationCompat.Builder,
        log: Boolean
    ): NotificationCompat.Builder = showProgress(
        uri,
        text,
        progress,
        indeterminate,
        temporary,
        notificationBuilder = notificationBuilder,
        log = log
    )

    /** The progress of [uri]; an [ongoing] one stays until the work ends. */
    fun showProgress(uri: String, text: String, progress: Int = 100, indeterminate: Boolean = false, ongoing: Boolean): NotificationCompat.Builder =
        showProgress(uri, text, progress, indeterminate, temporary = !ongoing)

    /**
     * sendStatusEvent defaults to !temporary. Temporary progress is therefore only shown, unless a
     * caller asks for a status.
     */
    open fun showProgress(
        uri: String,
        text: String,
        progress: Int = 100,
        indeterminate: Boolean = false,
        temporary: Boolean = false,
        sendStatusEvent: Boolean = !temporary,
        cancelAction: Boolean = false,
        alreadyHasCancelIntent: Boolean = false,
        notificationBuilder: NotificationCompat.Builder = newNotificationBuilder(),
        log: Boolean = true
    ): NotificationCompat.Builder {
        // A cancel button is added only when asked for and not already present. If
        // cancelPendingIntent returns null, no button appears.
        if (cancelAction && !alreadyHasCancelIntent) {
            cancelPendingIntent()?.let {
                notificationBuilder.addAction(R.drawable.ic_close_24dp, android.R.string.cancel, it)
            }
        }

        val n = super.buildProgressNotification(uri, text, progress, indeterminate, temporary, notificationBuilder, log)

        // Work that is not temporary always gets a stored status, even with sendStatusEvent false,
        // which is then passed on as alreadyRecorded=false. Example: temporary=true with the
        // defaults posts nothing.
        if (sendStatusEvent || !temporary) progressEvent?.let {
            // The status carries CANCEL whenever cancelAction is true, even if no button was added
            // above.
            it.storeAndPostStatus(
                FileDownloadData(
                    it,
                    uri,
                    NotificationService.notificationIdOf(uri),
                    progress,
                    indeterminate,
                    false,
                    "$text\n".plus(progressEventStatusHeading),
                    if (cancelAction) FileAction.CANCEL else null
                ),
                null,
                sendStatusEvent,
                log
            )
        }

        return n
    }

    /**
     * On a null downloadId the failure uses the URL as uri and keeps retryIntent for a retry.
     * Otherwise a progress status is posted and the request is marked finished.
     */
    fun startDownload(
        retryIntent: Intent,
        url: String,
        name: String,
        requestId: String,
        statusHeading: String = getString(R.string.downloading_file)
            .plus(' ').plus(getString(R.string.check_your_notifications_for_requested_download))
    ) {
        downloadAsFile(
            this,
            url,
            name
        ) { downloadId ->
            if (downloadId == null) {
                // No heading is given, so this call goes to the open String-heading overload.
                showFailure(
                    retryIntent,
                    url,
                    getFormattedString(R.string.failed_to_download_s, name)
                )
            } else {
                // Links the download id back to requestId under a key per download.
                userPrefs.putString("prefsKeyShareAfterDownload_$downloadId", requestId)

                // The progress event name is used as the event, and the event is posted directly
                // without being saved.
                progressEvent?.let { postStatusEvent(url, name, requestId, it, statusHeading = statusHeading) }

                // The request is marked finished once the download has been given an id.
                markFinished(requestId, true)
            }
        }
    }

    /**
     * The receiver string is the event name. The Event is always sent, whatever the login or
     * offline state.
     */
    protected fun String.storeAndPostStatus(
        status: FileDownloadData?,
        intent: Intent? = null,
        sendStatusEvent: Boolean = true,
        log: Boolean = true
    ) {
        if (log) {
            logInfo("About to post $status")
        }

        userPrefsStatusKey?.let {
            // The status is saved only while not logged in or offline. A null status removes the
            // saved key. The TypeToken keeps the exact type for the stored value.
            if (isNotLoggedIn() || isOfflineMode()) {
                if (status != null) userPrefs.putTyped(it, status, object : TypeToken<FileDownloadData>() {})
                else userPrefs.removeKey(it)
            }
        }

        // sendStatusEvent is passed on as alreadyRecorded.
        Event(this, data = status, retryIntent = intent, alreadyRecorded = sendStatusEvent).send()
    }
}
