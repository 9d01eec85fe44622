package com.dorderio.app.network

import android.content.Context
import android.content.Intent
import android.os.Environment
import androidx.annotation.StringRes
import androidx.core.app.NotificationCompat
import com.dorderio.app.model.FileAction
import com.dorderio.app.model.Project
import com.dorderio.app.utilities.ExportFormat
import com.dorderio.app.utilities.getPreferences
import com.dorderio.core.base.externalDirectory
import com.dorderio.core.base.getString2
import com.dorderio.core.util.ioDispatcher
import com.dorderio.core.util.newIntent
import com.dorderio.wattpadcovers.R
import java.io.File
import java.io.IOException
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.pdfbox.Loader
import org.apache.pdfbox.pdmodel.PDDocument

/**
 * Exports a PDF project through the backend: as a smaller PDF, split, as images or as DOC. A
 * project on the device is uploaded first ([PdfUploadService]); one already on the server
 * ("item" is its url) goes straight to [ExportCoroutine], which asks for the export and
 * downloads the result.
 */
class PdfExportService : PdfUploadService("prefsKeyExportStatus", "cmdPdfExportProgress", "cmdPdfExportSuccess", "cmdPdfExportFail") {

    companion object {
        private const val PROJECT = "argProject"
        private const val PAGES = "argPages"
        private const val REQUEST_ID = "argRequestId"
        private const val SPLIT = "argSplit"
        private const val SHARE_TO = "argShareToPackage"
        private const val SPLIT_PAGES = "argSplitPages"

        /** Urls whose export goes on, so that a second request for them waits. */
        private val exportsInProgress = ConcurrentHashMap.newKeySet<String>()

        fun create(context: Context, project: Project, url: String, name: String, format: ExportFormat, pages: IntArray,
                   requestId: String, split: Boolean = false, shareToPackage: String? = null, splitPages: Boolean = false): Intent =
            context.newIntent<PdfExportService>(
                PROJECT to project.serializedWithoutPages,
                "item" to url,
                "text" to name,
                "index" to format.ordinal,
                PAGES to pages,
                REQUEST_ID to requestId,
                SPLIT to split,
                SHARE_TO to shareToPackage,
                SPLIT_PAGES to splitPages
            )
    }

    override val upgradeReason = "Export PDF"

    override val progressHeading: String get() = getString2(R.string.processing)

    /** Exports wait for the user's plan limits. */
    val blocking: Boolean get() = hardLimits

    val limitsKey: String get() = upgradeReason


    /** Exports are made by the backend; the device only downloads them. */
    fun isLocalConversionEnabled() = false

    fun setExportInProgress(url: String, inProgress: Boolean) {
        if (inProgress) exportsInProgress += url else exportsInProgress -= url
    }

    override fun handleIntent(intent: Intent) {
        val url = intent.getStringExtra("item")
        val project = intent.getStringExtra(PROJECT)?.let { Project.parseProject(it) }
        if (url != null && project != null && url.startsWith("http"))
            if (intent.getBooleanExtra(SPLIT_PAGES, false)) serviceScope.launch { splitPages(intent, project, url) } else export(intent, project, url)
        else super.handleIntent(intent)
    }

    override fun handleUploadedPdf(url: String, path: String, name: String, pageCount: Int, intent: Intent, retryIntent: Intent?) {
        val project = intent.getStringExtra(PROJECT)?.let { Project.parseProject(it) } ?: Project.createFromPath(path, this)
        export(intent.putExtra("item", url), project, url)
    }

    private fun export(intent: Intent, project: Project, url: String) {
        val format = ExportFormat.entries[intent.getIntExtra("index", ExportFormat.PDF.ordinal)]
        val name = intent.getStringExtra("text") ?: format.exportFileName(project.title)
        val pages = intent.getIntArrayExtra(PAGES) ?: IntArray(project.pages.size) { it }
        val shareToPackage = intent.getStringExtra(SHARE_TO)
        val onDownload = OnDownload(project, pages.toList(), shareToPackage, if (format == ExportFormat.JPG) Format.JPG else if (format == ExportFormat.PNG) Format.PNG else Format.PDF)
        val coroutine = ExportCoroutine(project, this, pages, format, intent, onDownload, url, intent.getStringExtra(REQUEST_ID) ?: url,
            getPreferences(), name, format.requestName(), intent.getBooleanExtra(SPLIT, false), format.isZipped(), false, shareToPackage.orEmpty())
        serviceScope.launch { coroutine.invokeSuspend(this) }
    }

    /**
     * Fetches the PDF that the backend exported at [url] for a split and keeps each picked page (all without a pick) as a
     * PDF of its own in the downloads, where the download manager lists it ([exportSplitFiles]) and the user opens it.
     */
    private suspend fun splitPages(intent: Intent, project: Project, url: String) {
        val name = intent.getStringExtra("text").orEmpty().replace(Regex("(\\.pdf)+$"), "")
        val folder = externalDirectory(Environment.DIRECTORY_DOWNLOADS)
        val files = try { withContext(ioDispatcher) {
            Loader.loadPDF(URL(url).readBytes()).use { pdf ->
                val pages = intent.getIntArrayExtra(PAGES)?.takeIf { it.isNotEmpty() }?.toList() ?: (0 until pdf.numberOfPages).toList()
                pages.map { index ->
                    File(folder, "${name}_${index + 1}.pdf").also { file -> PDDocument().use { it.importPage(pdf.getPage(index)); it.save(file) } }
                }
            }
        } } catch (e: IOException) {
            showError(intent, url, e.localizedMessage ?: e.toString())
            return
        }
        exportSplitFiles(files.toTypedArray(), ExportFormat.PDF)
        OnDownload(project, null, null, Format.PDF).execute(this, url, files.first().path, intent.getStringExtra(REQUEST_ID) ?: url, paths = files.map { it.path })
        markFinished(url, true)
    }

    fun showError(intent: Intent?, url: String, text: String, heading: String? = null, action: FileAction? = null) {
        setExportInProgress(url, false)
        showFailure(intent, url, text, heading, action)
        markFinished(url, false)
    }

    /** The export's place in the backend's queue as progress; [upgradeActions] adds the offer to go faster. */
    fun notifyProgress(url: String, progress: Int, text: String, upgradeActions: (NotificationCompat.Builder) -> Unit = {}) =
        showProgress(url, text, progress, notificationBuilder = newNotificationBuilder().also(upgradeActions))

    fun notifyFailure(intent: Intent?, url: String, text: String) = showError(intent, url, text)

    /** Fetches the export at [exportedUrl] once the backend made it (see [ExportCoroutine]). */
    fun startExport(splitWhenDone: Boolean, url: String, project: Project?, name: String, pages: IntArray, requestId: String,
                    intent: Intent, format: ExportFormat, zip: Boolean, zipUnzip: Boolean, exportedUrl: String) =
        ExportCoroutine.startExport(splitWhenDone, this, url, project ?: Project.createProject(url), name, pages, requestId, intent, format, zip, zipUnzip, exportedUrl)

    fun notifyUploadAgain(intent: Intent?, url: String, text: String, @StringRes heading: Int, action: FileAction) =
        showError(intent, url, text, getString2(heading), action)
}
