/*
 * Collects a download URL for each selected project and then merges them in selection order,
 * unless the merge can be done on the device. mergeProjects sends each project down one of three
 * paths: reusing an existing link confirmed by a ping, uploading the local PDF through reupload,
 * or asking the server to export an editor project through uploadAndMerge. Every path ends in
 * setUrl and recordUrl, which fill one shared map. mergeIfDoneUploading starts the merge only when
 * that map holds an entry for every project and the shared pausing flag is still false. Errors
 * that need the user set the flag and post a notification instead of recording a URL.
 */
package com.dorderio.app.network

import android.app.PendingIntent
import android.content.Intent
import android.content.SharedPreferences
import com.dorderio.app.Dorderio
import com.dorderio.app.Intervals
import com.dorderio.app.activity.PdfPasswordActivity
import com.dorderio.app.model.FileAction
import com.dorderio.app.model.Project
import com.dorderio.app.utilities.Constants
import com.dorderio.app.utilities.canProcessPdfLocally
import com.dorderio.app.utilities.fetchProject
import com.dorderio.app.utilities.getPdfPageCount
import com.dorderio.app.utilities.isLocalMergePreferred
import com.dorderio.app.utilities.isServerMergeAvailable
import com.dorderio.app.utilities.mergePdfs
import com.dorderio.app.utilities.pingForExistingLink
import com.dorderio.app.utilities.pingForExistingLinkWithCallback
import com.dorderio.app.utilities.preparePdfForUpload
import com.dorderio.app.utilities.toPixels
import com.dorderio.app.utilities.uploadFile
import com.dorderio.app.utilities.userPrefs
import com.dorderio.core.base.formatStringFor
import com.dorderio.core.base.getBooleanValue
import com.dorderio.core.base.getLongValue
import com.dorderio.core.base.stringFor
import com.dorderio.core.util.getJsonExtra
import com.dorderio.core.util.getStringOrNull
import com.dorderio.core.util.intentFor
import com.dorderio.core.util.ioDispatcher
import com.dorderio.core.util.log
import com.dorderio.core.util.pendingIntentFlags
import com.dorderio.wattpadcovers.R
import com.google.gson.reflect.TypeToken
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import org.json.JSONArray

object PdfMergeServiceHandleIntent {
    /**
     * A mutable holder, so callbacks for different projects share one pause flag. Once any of them
     * sets it, no later recordUrl starts the merge.
     */
    class BooleanRef(@JvmField var element: Boolean)

    suspend fun PdfMergeService.mergeProjects(scope: CoroutineScope, intent: Intent, projects: List<Project>) {
        val pausing = BooleanRef(false)
        val prefs = userPrefs
        /**
         * Callbacks fill this map asynchronously. Comparing its size with the project count is the
         * completion test.
         */
        val relatedUrls = LinkedHashMap<Project, String>()
        val prefilledUrls = HashMap<Project, String>()
        /**
         * URLs passed in are matched to projects by index. A missing entry becomes "", and a
         * prefilled editor project takes its URL when the loop below reaches it.
         */
        val knownUrls = intent.extras?.getJsonExtra("URLS", object : TypeToken<List<String>>() {})
        if (knownUrls != null) {
            projects.forEachIndexed { i, project ->
                prefilledUrls[project] = knownUrls.getOrNull(i) ?: ""
            }
        }

        log("Merge " + projects.joinToString { it.path })
        /**
         * projects.toString() is the notification key that every later progress and error call in
         * this batch reuses.
         */
        notifyProgress(projects.toString(), formatStringFor(R.string.d_selected, projects.size), indeterminate = true, ongoing = true)

        if (canProcessPdfLocally() || isLocalMergePreferred()) {
            // The local merge runs when the server cannot merge or when every source file exists.
            // If the server is available and any file is missing, control falls through to the
            // per-project server path. The existence check runs on the IO dispatcher.
            if (!isServerMergeAvailable() || !withContext(ioDispatcher) { projects.any { !File(it.path).exists() } }) {
                log("Merge " + projects.joinToString { it.path })
                mergePdfs(projects, scope = serviceScope) { mergedFile ->
                    onMerged(mergedFile, projects, intent, prefs)
                }
                return
            }
        }

        for (project in projects) {
            // Because && binds tighter than ||, a non-local project enters this branch when it is
            // not a raw PDF, or when it is a raw PDF with no stored modification key and no
            // flattened flag for its link. Local PDFs and modified or flattened raw PDFs are
            // uploaded from the local file instead.
            if (!project.isLocalPdf && (!project.isRawPdf || !prefs.contains("prefsKeyPdfModified_" + project.linkUrl) && !prefs.getBooleanValue("prefsKeyPdfFlattenedForUrl_" + project.linkUrl))) {
                if (project.isRawPdf) {
                    // The link is reused if the ping finds it. Otherwise the local copy is
                    // uploaded with linkUrl passed along, so the rate limit and the preference
                    // bookkeeping in reupload apply to that link.
                    pingForExistingLink(project.linkUrl, scope, reason = "PDF merge") { linkExists ->
                        if (linkExists) setUrl(project, relatedUrls, projects, pausing)
                        else reupload(pausing, prefs, project, relatedUrls, projects, intent, File(project.path), projects, project.linkUrl)
                    }
                } else if (prefilledUrls.containsKey(project)) {
                    setUrl(project, relatedUrls, projects, pausing, prefilledUrls.getValue(project))
                } else if (project.pages.isNotEmpty()) {
                    uploadAndMerge(projects, relatedUrls, pausing, project)
                } else {
                    // Projects without loaded pages are fetched first. A failed fetch records an
                    // empty URL so the batch can still complete.
                    fetchProject(this, project.remoteId) { fetched ->
                        if (fetched != null) uploadAndMerge(projects, relatedUrls, pausing, fetched)
                        else setUrl(project, relatedUrls, projects, pausing, "")
                    }
                }
            } else {
                // url is null here, so reupload skips both the rate-limit check and the preference
                // writes after the upload.
                reupload(pausing, prefs, project, relatedUrls, projects, intent, File(project.path), projects)
            }
        }
    }

    private fun PdfMergeService.mergeIfDoneUploading(relatedUrls: LinkedHashMap<Project, String>, sourcesToMerge: List<Project>, pausing: BooleanRef) {
        // With three projects, for example, only the third recorded URL starts the merge,
        // whichever callback arrives last.
        if (relatedUrls.size != sourcesToMerge.size)
            return

        if (pausing.element)
            return

        // Keep the merge order the same as the selection order
        val comparator = Comparator<Project> { o1, o2 -> sourcesToMerge.indexOf(o1).compareTo(sourcesToMerge.indexOf(o2)) }
        startMerge(relatedUrls.toSortedMap(comparator))
    }

    private fun PdfMergeService.recordUrl(url: String, p: Project, relatedUrls: LinkedHashMap<Project, String>, sourcesToMerge: List<Project>, pausing: BooleanRef) {
        relatedUrls[p] = url

        // A raw PDF that got a new link from a reupload switches its encodedId and projectUrl to
        // that link. An empty URL or its unchanged link leaves the project as it is.
        if (url.isNotEmpty() && p.isRawPdf && url != p.linkUrl) {
            p.encodedId = url
            p.projectUrl = url
        }

        // An empty URL still counts toward completion, so a failed source does not block the
        // batch.
        mergeIfDoneUploading(relatedUrls, sourcesToMerge, pausing)
    }

    /**
     * The URL defaults to the project's own linkUrl, which the ping path relies on.
     */
    private fun PdfMergeService.setUrl(p: Project, relatedUrls: LinkedHashMap<Project, String>, sourcesToMerge: List<Project>, pausing: BooleanRef, url: String = p.linkUrl) {
        recordUrl(url, p, relatedUrls, sourcesToMerge, pausing)
    }

    private suspend fun PdfMergeService.reupload(pausing: BooleanRef, prefs: SharedPreferences, p: Project, relatedUrls: LinkedHashMap<Project, String>, sourcesToMerge: List<Project>, intent: Intent, src: File, projects: List<Project>, url: String? = null) {
        // A missing file pauses the batch without recording a URL, so the merge cannot start.
        if (withContext(ioDispatcher) { !src.exists() }) {
            pausing.element = true
            notifyFileError(null, projects.toString(), stringFor(R.string.please_upload_the_file_again), R.string.the_selected_file_seems_to_be_missing, FileAction.UPLOAD_AGAIN)
            return
        }

        // Times come from System.currentTimeMillis, in milliseconds. If this link was stored as
        // reuploaded at T and now is T + minReuploadInterval − 1, the batch pauses and asks the
        // user to contact support instead of uploading again.
        if (url != null && System.currentTimeMillis() - prefs.getLongValue("prefsKeyLastReuploadForUrl_$url") < Intervals.minReuploadInterval) {
            pausing.element = true
            notifyFileErrorText(null, projects.toString(), formatStringFor(R.string.something_went_wrong_please_contact_s, Constants.supportEmail), action = FileAction.CONTACT)
            return
        }

        val password = p.password
        // -1: password needed or wrong, -3: unsupported form format, -2 or 0: nothing to upload
        var pagesCount = getPdfPageCount(this, src, password)
        // A -1 with an empty password means none was given, so the user is asked to enter one. A
        // -1 with a password means it was rejected. Both notifications open PdfPasswordActivity
        // with the file path and the action's ordinal, and use the batch's notification id as the
        // request code.
        if (pagesCount == -1 && p.password.isEmpty()) {
            pausing.element = true
            notifyFileError(null, projects.toString(), stringFor(R.string.pdf_is_protected_by_a_password), R.string.please_enter_password, FileAction.ENTER_PASSWORD, PendingIntent.getActivity(this, NotificationService.notificationId(projects.toString()), intentFor<PdfPasswordActivity>("item" to p.path, "index" to FileAction.ENTER_PASSWORD.ordinal), pendingIntentFlags))
            return
        } else if (pagesCount == -1) {
            pausing.element = true
            notifyFileError(null, projects.toString(), stringFor(R.string.wrong_password), R.string.please_enter_password, FileAction.REENTER_PASSWORD, PendingIntent.getActivity(this, NotificationService.notificationId(projects.toString()), intentFor<PdfPasswordActivity>("item" to p.path, "index" to FileAction.REENTER_PASSWORD.ordinal), pendingIntentFlags))
            return
        } else if (pagesCount == -3) {
            pausing.element = true
            notifyFileError(null, projects.toString(), "Adobe LiveCycle Forms Designer", R.string.unsupported_file_format, FileAction.CONTACT)
            return
        } else if (pagesCount == -2 || pagesCount == 0) {
            // The project is recorded with an empty URL, so the batch continues without this file.
            setUrl(p, relatedUrls, sourcesToMerge, pausing, "")
            return
        }

        // A null result from preparePdfForUpload records an empty URL in the else branch below.
        val convertedFile = withContext(ioDispatcher) {
            preparePdfForUpload(this@reupload, src, p, prefs)
        }

        if (convertedFile != null) {
            log("About to upload ${src.path}")
            // The old link's modification time is read before the upload so it can be copied to
            // the new link's key.
            val fileModified = if (url != null) prefs.getLongValue("prefsKeyPdfModified_$url") else 0L
            serviceScope.uploadFile(convertedFile, "pdf", "pdf", false, "pdf") { uploadedUrl ->
                if (uploadedUrl != null && url != null) {
                    // These writes happen only when both the old link and the new one are known.
                    // They stamp the reupload time under the old link for the rate limit, and they
                    // store a modification key under the new link, so the check in mergeProjects
                    // finds one for it later.
                    prefs.edit()
                        .putLong("prefsKeyLastReuploadForUrl_$url", System.currentTimeMillis())
                        .putLong("prefsKeyPdfModified_$uploadedUrl", fileModified)
                        .apply()
                }
                setUrl(p, relatedUrls, sourcesToMerge, pausing, uploadedUrl ?: "")
            }
        } else {
            setUrl(p, relatedUrls, sourcesToMerge, pausing, "")
        }
    }

    private suspend fun PdfMergeService.uploadAndMerge(assets: List<Project>, relatedUrls: LinkedHashMap<Project, String>, pausing: BooleanRef, item: Project) {
        // The export size for the whole project comes from the first page, converted to pixels
        // using that page's unit.
        val state = item.pages.first()

        val width = toPixels(state.unit, state.width.toFloat())
        val height = toPixels(state.unit, state.height.toFloat())

        val format = Format.PDF

        // The request asks for a PDF of pages 1 through the page count, with bleed, forced
        // transparency and zip all set to "n".
        val postBody = FormBody.Builder()
            .add("book_id", item.remoteId)
            .add("forced_transparency", "n")
            .add("bleed", "n")
            .add("is_zip", "n")
            .add("format", format.serverName)
            .add("start_page", "1")
            .add("end_page", item.pages.size.toString())
            .add("quality", format.quality)
            .add("width", width.toString())
            .add("height", height.toString())
            .add("initial[unit]", state.unit)
            .build()

        val repository = Dorderio.repository
        val result = repository.request("submitorder/downloadfromeditor", postBody)

        // A success is expected to be a JSONArray whose first string is the download URL. Any
        // other result gives null and records an empty URL.
        val successJson = result.success as JSONArray?
        val serverDownloadUrl = successJson?.getStringOrNull(0)

        if (serverDownloadUrl != null) {
            // The new link is polled until it exists. The number passed grows by 10 per page over
            // a base of 80, so 5 pages gives 130. Progress messages from the poll update the batch
            // notification.
            pingForExistingLinkWithCallback(
                serverDownloadUrl, this, item.pages.size * 10 + 80, cancelPing,
                { messageRes ->
                    notifyProgress(assets.toString(), stringFor(messageRes), indeterminate = true, ongoing = true)
                }
            ) { linkExists ->
                setUrl(item, relatedUrls, assets, pausing, if (linkExists) serverDownloadUrl else "")
            }
        } else {
            setUrl(item, relatedUrls, assets, pausing, "")
        }
    }
}
