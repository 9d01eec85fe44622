/*
 * Merges the user's chosen PDF projects on the server. handleIntent reads the projects from the
 * intent and checks them on disk. If any is not a raw PDF on disk, every project goes through
 * downloadProject first. Each file is then uploaded, and the returned URLs are collected until
 * every project has one. merge then posts those URLs, with the user's credentials and push
 * identifiers, to the "mergepdfs" endpoint. Progress, queue status and failure notifications are
 * all keyed by the first project's URL.
 */
package com.dorderio.app.network

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.dorderio.app.AppConfig
import com.dorderio.app.activity.UpgradeActivity
import com.dorderio.app.model.Project
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.FileUpload
import com.dorderio.app.utilities.uploadFileToS3
import com.dorderio.app.utilities.isPremium
import com.dorderio.app.utilities.pushPlayerId
import com.dorderio.app.utilities.pushToken
import com.dorderio.app.utilities.queueMessage
import com.dorderio.app.utilities.userHash
import com.dorderio.app.utilities.userId
import com.dorderio.app.utilities.userToken
import com.dorderio.core.base.formatRes
import com.dorderio.core.base.stringRes
import com.dorderio.core.util.launchTask
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.pendingIntentFlags
import com.dorderio.core.util.toJsonArray
import com.dorderio.wattpadcovers.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File
import java.util.concurrent.CancellationException

class PdfMergeService : FileDownloadService(
    "cmdPdfMergeProgress",
    "cmdPdfMergeSuccess",
    "cmdPdfMergeFail",
    "prefsKeyConvertStatus",
) {
    companion object {
        private const val PROJECTS_EXTRA = "PROJECTS"
        private const val URLS_EXTRA = "URLS"

        /**
         * The projects travel as one serialized string extra, which handleIntent turns back into a
         * list with Project.parseProjectList.
         */
        fun createIntent(context: Context, projects: List<Project>) =
            context.newIntent<PdfMergeService>(
                PROJECTS_EXTRA to Project.serializeProjects(projects)
            )
    }

    override val progressHeading: String
        get() = stringRes(R.string.merge_pdfs)

    override fun handleIntent(intent: Intent) {
        val projects = Project.parseProjectList(intent.getStringExtra(PROJECTS_EXTRA))
        // A missing extra or an empty list skips the work and goes straight to finishTask below.
        if (!projects.isNullOrEmpty()) {
            scope.launchTask {
                val urls = LinkedHashMap<Project, String>()
                // Shared by every download and upload callback. Once any of them sets it, addUrl
                // never starts the merge.
                var failed = false

                // Stores the URL of a ready project and starts the merge once every project has one
                fun addUrl(project: Project, url: String? = null) {
                    // A null URL falls back to the project's local path, so the project still
                    // counts toward the total.
                    urls[project] = url ?: project.path
                    // Runs only once every project has an entry and no download has failed, so a
                    // single failure blocks the merge even if the other downloads succeed.
                    // The files are merged in the order picked, whichever upload ended first.
                    if (!failed && urls.size == projects.size) merge(projects.associateWith { urls.getValue(it) })
                }

                // The merge reads the PDFs where the service stores them: each file is uploaded, and its URL goes to the merge.
                fun upload(project: Project) = scope.uploadFileToS3(File(project.path), "pdf", "pdf") { state, url, _, _ ->
                    if (state == FileUpload.COMPLETED) addUrl(project, url)
                    else {
                        failed = true
                        notifyFailure(intent, projects.toString(), formatRes(R.string.failed_to_upload_s, project.title), stringRes(R.string.merge_pdfs))
                    }
                }

                // File.exists touches the disk, so the check runs on the IO dispatcher.
                val hasMissingProjects = withContext(Dispatchers.IO) {
                    projects.any { !it.isRawPdf || !File(it.path).exists() }
                }

                // One missing or non-raw project is enough to send every project through
                // downloadProject, not only the missing ones.
                if (hasMissingProjects) {
                    projects.forEach { project ->
                        downloadProject(project) { downloaded ->
                            if (downloaded != null)
                                upload(project)
                            else {
                                failed = true

                                notifyError(
                                    intent,
                                    projects.toString(),
                                    stringRes(R.string.to_fix_this_please_download_a_copy_from_the_server),
                                    R.string.the_selected_file_seems_to_be_missing
                                )
                            }
                        }
                    }
                } else projects.forEach { upload(it) }
            }
            // Returning here skips finishTask, which only runs when there was nothing to merge.
            return
        }

        finishTask(intent.toString(), true)
    }

    private fun merge(urls: Map<Project, String>) {
        // The map keeps the picked order. The first URL keys the progress, status and failure notifications.
        val primaryUrl = urls.values.first()
        val form = okhttp3.FormBody.Builder()
            .add("token", userToken)
            .add("hash", userHash)
            .add("user_id", com.dorderio.app.utilities.userId)
            .add("environment", AppConfig.environment())
            .add("user_type", if (isPremium) "premium" else "free")
            .add("push", "y")
            .apply {
                // The player id and push token are added only when they are non-null.
                pushPlayerId?.let { playerId ->
                    add("player_id", playerId)
                }
                pushToken?.let { fcmToken ->
                    add("push_token", fcmToken)
                }
            }
            .apply {
                // Empty URLs are left out of pdf_list[], while the analytics amount and the
                // progress text still use urls.size. For example, three projects with one empty
                // URL report 3 selected but send two pdf_list[] entries.
                urls.values.filter { it.isNotEmpty() }.forEach { pdfUrl ->
                    add("pdf_list[]", pdfUrl)
                }
            }

        Analytics.track("Merge PDFs", mapOf("amount" to urls.size.toString()))

        notifyProgress(
            primaryUrl,
            formatRes(R.string.d_selected, urls.size),
            force = true
        )

        FirestarterK<JSONObject>(scope, "mergepdfs", form.build(), AppConfig.serverUrl(), true) { response ->
            val json = response.result
            if (json != null) {
                // An unreadable queue size counts as an empty queue
                val queueSize = try {
                    // optInt already returns 0 for a missing or non-numeric key.
                    // CancellationException is rethrown so coroutine cancellation still
                    // propagates.
                    json.optInt("queue_size")
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    0
                }

                // Only free users get an upgrade intent. Its request code and item extra reuse the
                // notification id of the first URL.
                val promptPremiumIntent = if (isPremium) null else PendingIntent.getActivity(this@PdfMergeService, NotificationService.notificationId(primaryUrl), this@PdfMergeService.newIntent<UpgradeActivity>(
                    "argReason" to "Convert faster",
                    "item" to NotificationService.notificationId(primaryUrl)
                ), pendingIntentFlags())

                notifyStatus(primaryUrl, queueMessage(queueSize), stringRes(R.string.merge_pdfs)) {
                    if (promptPremiumIntent != null) setContentIntent(promptPremiumIntent)
                }
            } else {
                // The retry intent is built from the same projects in the same order. It also
                // carries the collected URLs as a JSON array under URLS_EXTRA.
                val retryIntent = createIntent(this@PdfMergeService, urls.keys.toList()).apply {
                    putExtra(URLS_EXTRA, urls.values.toJsonArray().toString())
                }

                notifyFailure(retryIntent, primaryUrl, formatRes(R.string.failed_to_process_s, "PDF"), stringRes(R.string.merge_pdfs))
            }
        }
    }
}
