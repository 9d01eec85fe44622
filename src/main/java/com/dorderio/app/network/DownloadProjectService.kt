/*
 * Turns a design into a downloadable file: createIntent and the put* helpers write the intent's
 * extras, and handleIntent reads them back, posts them to the backend and waits for the link. Each
 * piece of work is keyed by a request id that handleIntent writes into the intent, so the progress
 * notification, the retry intent and the done set all share one key. The work ends through
 * markFinished, either on failure, in downloadProject after handing PDF work over, or once the
 * download manager has the file. The service stops when no work is ongoing.
 */
package com.dorderio.app.network

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.CancellationSignal
import androidx.core.app.NotificationCompat
import com.dorderio.app.Dorderio
import com.dorderio.app.model.FileAction
import com.dorderio.app.model.PrintOrder
import com.dorderio.app.model.Project
import com.dorderio.app.utilities.ExportFormat
import com.dorderio.app.utilities.pingForLinkThatIsGenerating
import com.dorderio.app.utilities.userPrefs
import com.dorderio.core.base.GSON
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.base.getString2
import com.dorderio.core.base.putString
import com.dorderio.core.util.launchService
import com.dorderio.core.util.newIntent
import com.dorderio.wattpadcovers.R
import java.io.File
import java.util.UUID
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import okhttp3.FormBody
import org.json.JSONArray

/**
 * Downloads a design as JPG, PNG, PDF or DOC: asks the backend to render the chosen pages
 * (`submitorder/downloadfromeditor`), pings the link until the file is there, then hands it to the
 * download manager or, for PDF work, to [PdfExportService]. The intent is made by [createIntent]
 * and the put* helpers; it is sent again as is to retry.
 */
class DownloadProjectService : FileDownloadService() {

    /** Something that downloads the chosen [pages] of the open design in a size of its own. */
    fun interface PredefinedSize {
        fun download(activity: Activity?, pages: IntArray, pageNumber: Int)
    }

    companion object {
        /**
         * These are the keys of the intent extras. REQUEST_ID is added by handleIntent when it is
         * absent, and FROM_RETRY is set on the same intent once it becomes the retry intent.
         */
        private const val PROJECT = "argProject"
        private const val FORMAT = "argFormat"
        private const val QUALITY = "argQuality"
        private const val TRANSPARENT = "argTransparent"
        private const val PAGES = "argPages"
        private const val ZIP = "argZip"
        private const val SHRINK = "argShrink"
        private const val SPLIT = "argSplit"
        private const val SHARE_TO = "argShareToPackage"
        private const val CUSTOM_ACTION = "argCustomIntentAction"
        private const val BLEED = "argBleed"
        private const val MARGINS = "argMargins"
        private const val REQUEST_ID = "argRequestId"
        private const val FROM_RETRY = "argFromRetry"

        /** Guards the downloads' shared files (fonts, the download manager). */
        val mutex = Mutex()

        /** Whether downloads may start; off while signed out. */
        @Volatile var enabled = true
            private set

        fun setEnabled(value: Boolean) { enabled = value }
        /**
         * Both of these are other names for setEnabled. They only control whether handleIntent
         * starts new work.
         */
        fun setRunning(value: Boolean) = setEnabled(value)
        fun setActive(value: Boolean) = setEnabled(value)

        /**
         * The format travels as its ordinal and handleIntent reads it back through Format.entries,
         * so reordering Format changes how intents that are already pending are read. Pages are
         * 0-based indices.
         */
        fun createIntent(context: Context, project: Project, format: Format, quality: String, transparent: Boolean, pages: IntArray): Intent =
            context.newIntent<DownloadProjectService>(
                PROJECT to project.serializedWithoutPages,
                FORMAT to format.ordinal,
                QUALITY to quality,
                TRANSPARENT to transparent,
                PAGES to pages
            )

        /** A PDF with [bleed] printer's marks and [margins]; none when both are null. */
        fun applyPdfOptions(intent: Intent, bleed: Any? = null, margins: Any? = null): Intent =
            intent.putExtra(BLEED, bleed?.toString()).putExtra(MARGINS, margins?.toString())

        /**
         * handleIntent reads these flags and passes them on to pingDownloadResult.
         */
        fun putShrinkAndSplit(intent: Intent, shrink: Boolean, split: Boolean): Intent =
            intent.putExtra(SHRINK, shrink).putExtra(SPLIT, split)

        /**
         * The zip flag sends is_zip as "y" and makes downloadProjectAsFormat name the file with
         * .zip instead of the format's extension.
         */
        fun putZip(intent: Intent): Intent = intent.putExtra(ZIP, true)

        /**
         * downloadProjectAsFormat keeps the custom action inside the OnDownload it stores.
         */
        fun putShareTarget(intent: Intent, packageName: String, customIntentAction: String?): Intent =
            intent.putExtra(SHARE_TO, packageName).putExtra(CUSTOM_ACTION, customIntentAction)

        fun handleIntent(service: DownloadProjectService, intent: Intent) = service.handleIntent(intent)

        fun printCancellationSignal(service: DownloadProjectService): CancellationSignal? = service.cancellationSignal

        /** The file that page [page] of [project] is written to, with the uri that stands for it if any. */
        fun prepareOutputFile(service: DownloadProjectService, requestId: String, project: Project, format: Format, page: Int,
                              titleOverride: String?, toExternalFile: Boolean): Pair<File, Uri?> =
            format.createExportFile(service, (titleOverride ?: project.title) + if (page > 0) " $page" else "", toExternalFile)

        /**
         * This only reaches finishDownload, which records the request as done and ends it.
         */
        fun completeDownload(service: DownloadProjectService, intent: Intent?, format: Format, path: String, name: String,
                             shareToPackage: String?, printOrder: PrintOrder?, requestId: String, files: List<File>? = null) =
            service.finishDownload(intent, format, path, name, shareToPackage, printOrder, requestId)
    }

    /**
     * This is the title that buildProgressNotification gives this service's progress
     * notifications.
     */
    override val progressHeading: String get() = getString2(R.string.downloading_file)

    /** Set while a PDF is printed on the device, so a timeout can cancel it. */
    var cancellationSignal: CancellationSignal? = null
        private set

    /** Whether the backend still processes the file (rather than only sends it). */
    var isProcessing = false
        /**
         * handleIntent sets this and showErrorNotification clears it, so a successful download
         * leaves it set.
         */
        private set

    /**
     * This holds the request ids, or urls when there is no id, whose work has ended here. Entries
     * are only added, never removed.
     */
    private val done = HashSet<String>()

    /**
     * onDestroy cancels the signal stored here.
     */
    fun startRenderMonitor(signal: CancellationSignal) { cancellationSignal = signal }

    fun isDone(requestId: String) = requestId in done

    /**
     * This consumes the cancel request. It returns true once for a cancelled id and false on later
     * calls.
     */
    fun isCancelled(requestId: String) = cancelNotification(requestId)

    /**
     * This is true only for a non-null id that is already in done.
     */
    fun serviceIsDestroyed(requestId: String?) = requestId != null && isDone(requestId)

    /**
     * This returns true while no cancel was asked for url, as keepPinging does. A cancel that is
     * found is consumed along with its notification.
     */
    suspend fun pingForLink(notificationService: NotificationService, url: String) = !notificationService.cancelNotification(url)

    fun processIntent(intent: Intent) = handleIntent(intent)

    public override fun handleIntent(intent: Intent) {
        // A missing or unparsable project ends the call without any notification or retry.
        val project = Project.parseProject(intent.getStringExtra(PROJECT) ?: return) ?: return
        val format = Format.entries[intent.getIntExtra(FORMAT, Format.PNG.ordinal)]
        val pages = intent.getIntArrayExtra(PAGES) ?: IntArray(0)
        // The generated id is written into the intent itself, so a retry sent from this same
        // intent reuses the id and its notification.
        val requestId = intent.getStringExtra(REQUEST_ID) ?: UUID.randomUUID().toString().also { intent.putExtra(REQUEST_ID, it) }
        val name = project.title
        // This is read before the ping's completion sets FROM_RETRY to true on this intent, so it
        // reflects how the intent arrived.
        val fromRetry = intent.getBooleanExtra(FROM_RETRY, false)
        // Nothing is shown while downloads are disabled.
        if (!enabled) return
        isProcessing = true
        showProgressNotification(requestId, getFormattedString(R.string.processing_s, name))
        serviceScope.launch {
            // For example, pages [2, 0, 5] give start_page 1, end_page 6 and pages "1,3,6". Empty
            // pages fall back to 0 through the project's last page index, with an empty "pages"
            // field.
            val first = pages.minOrNull() ?: 0
            val last = pages.maxOrNull() ?: (project.pages.size - 1)
            val body = FormBody.Builder()
                .add("book_id", project.projectId)
                .add("forced_transparency", if (intent.getBooleanExtra(TRANSPARENT, false)) "y" else "n")
                .add("bleed", if (intent.getStringExtra(BLEED) != null) "y" else "n")
                .add("is_zip", if (intent.getBooleanExtra(ZIP, false)) "y" else "n")
                .add("format", format.serverName)
                .add("start_page", (first + 1).toString())
                .add("end_page", (last + 1).toString())
                // The picked pages themselves (1-based), so a page between two picked ones stays out.
                .add("pages", pages.sorted().joinToString(",") { (it + 1).toString() })
                .add("quality", intent.getStringExtra(QUALITY) ?: format.quality)
                .build()
            val result = Dorderio.repository.execute<Any>("submitorder/downloadfromeditor", body)
            // Only a JSONArray whose first item is a non-empty string counts as a link; anything
            // else goes to the failure branch.
            val url = (result.data as? JSONArray)?.optString(0)?.takeIf { it.isNotEmpty() }
            // This takes the progress notification down if the user cancelled while the request
            // was out. Otherwise it changes nothing.
            cancelNotification(requestId)
            if (url == null) {
                // The intent becomes the retry of the failure notification, and showFailure also
                // ends the request.
                showFailure(intent, requestId, getFormattedString(R.string.failed_to_download_s, name))
                markFinished(requestId, false)
                return@launch
            }
            // The ping budget grows by 10 for each page, so 3 pages give 110. Pinging stops as
            // soon as a cancel for the link is consumed. putExtra changes this intent before the
            // completion receives it as the retry intent.
            pingForLinkThatIsGenerating(
                url, this@DownloadProjectService, pages.size * 10 + 80,
                keepPinging = { !cancelNotification(it) },
                onConnectionTrouble = pingDownloadProgress(url),
                completion = pingDownloadResult(
                    project, format, intent.getBooleanExtra(ZIP, false), url, name, pages, requestId,
                    intent.getBooleanExtra(SHRINK, false), intent.getBooleanExtra(SPLIT, false),
                    intent.putExtra(FROM_RETRY, true), intent.getStringExtra(SHARE_TO),
                    intent.getStringExtra("print_order")?.let { GSON.fromJson(it, PrintOrder::class.java) },
                    fromRetry
                )
            )
        }
    }

    /**
     * The notification has no fixed progress. It may be dismissed when it recurs, and it sends no
     * status event while waiting for the network.
     */
    fun showFileNotification(url: String, text: String, waitingForNetwork: Boolean, recurringAfterDelay: Boolean) {
        showProgress(url, text, 0, indeterminate = true, temporary = recurringAfterDelay, sendStatusEvent = !waitingForNetwork)
    }

    /** A free PDF download is used up. */
    fun onFreePdfDownload() = userPrefs.edit().putBoolean("prefsKeyFreePdfDownloads", false).apply()

    /** PDF work (shrinking, splitting, DOC) goes on in [PdfExportService]. */
    fun downloadProject(project: Project, url: String, name: String, format: ExportFormat, pages: IntArray?, requestId: String?, split: Boolean = false) {
        // PdfExportService does the rest of the work. This service counts the request as done and
        // finished so it can stop, using the url as the id when requestId is null.
        launchService(this, PdfExportService.create(this, project, url, format.exportFileName(name), format, pages ?: IntArray(0), requestId ?: url, split))
        done += requestId ?: url
        markFinished(requestId ?: url, true)
    }

    /**
     * Hands the file at [url] to the download manager, which shows the download from then on, and takes down the
     * processing notification; what follows is kept for the download's receiver.
     */
    fun downloadProjectAsFormat(retryIntent: Intent, format: Format, url: String, name: String, shareToPackage: String?, printOrder: PrintOrder?, requestId: String?) {
        val id = requestId ?: url
        val project = Project.parseProject(retryIntent.getStringExtra(PROJECT).orEmpty()) ?: return
        // The project, pages, format and share target are stored under the request id for the
        // download's receiver. cleanupExport later removes this same key.
        userPrefs.putString("prefsKeyShareAfterDownload_$id", GSON.toJson(OnDownload(
            project, retryIntent.getIntArrayExtra(PAGES)?.toList(), shareToPackage, format,
            zip = retryIntent.getBooleanExtra(ZIP, false), printOrder = printOrder,
            customIntentAction = retryIntent.getStringExtra(CUSTOM_ACTION))))
        done += id
        // For example, a design named Cover becomes "Cover.zip" with the zip flag and "Cover.png"
        // for PNG without it.
        startDownload(retryIntent, url, "$name.${if (retryIntent.getBooleanExtra(ZIP, false)) "zip" else format.extension}", id)
        // The download manager shows progress from here on, so only this notification is taken
        // down. The entry in ongoing stays.
        dismissNotification(id)
    }

    /**
     * The success notification replaces the progress one, and markFinished may then stop the
     * service.
     */
    fun finishDownload(intent: Intent?, format: Format, path: String, name: String, shareToPackage: String?, printOrder: PrintOrder?, requestId: String) {
        done += requestId
        showSuccess(requestId, getString2(R.string.download_complete) + "\n" + name)
        markFinished(requestId, true)
    }

    fun showErrorNotification(retryIntent: Intent?, url: String, text: String, fileAction: FileAction? = null,
                              contentExtra: ((NotificationCompat.Builder) -> Unit)? = null) {
        // The failure shows retryIntent as its retry. markFinished drops the notification's owner
        // and stops the service once nothing else is ongoing.
        isProcessing = false
        showFailure(retryIntent, url, text, null, fileAction, null, contentExtra)
        markFinished(url, false)
    }

    fun showFailure(intent: Intent?, requestId: String, text: String) = showErrorNotification(intent, requestId, text)
    fun showError(intent: Intent?, requestId: String, text: String) = showErrorNotification(intent, requestId, text)
    fun notifyFailed(intent: Intent?, requestId: String, text: String) = showErrorNotification(intent, requestId, text)

    fun failDownload(intent: Intent?) {
        // An intent that handleIntent never saw has no request id, so no failure is shown for it.
        val requestId = intent?.getStringExtra(REQUEST_ID) ?: return
        showErrorNotification(intent, requestId, getFormattedString(R.string.failed_to_download_s, getString2(R.string.app_name)))
    }

    fun sendFailure(intent: Intent?) = failDownload(intent)

    fun onRenderFailed(requestId: String) {
        // With no intent, this failure offers no retry.
        showErrorNotification(null, requestId, getFormattedString(R.string.failed_to_download_s, getString2(R.string.app_name)))
    }

    override fun onDestroy() {
        // This cancels a PDF print started on the device through startRenderMonitor, before
        // super.onDestroy cancels the service's coroutines.
        cancellationSignal?.cancel()
        super.onDestroy()
    }
}
