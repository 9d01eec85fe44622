package com.dorderio.app.fragments

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.app.NotificationManager
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.view.View
import com.dorderio.app.Screen
import com.dorderio.app.activity.FabContainerActivity
import com.dorderio.app.model.Project
import com.dorderio.app.network.PdfConvertService
import com.dorderio.app.network.PdfExportService
import com.dorderio.app.network.PdfMergeService
import com.dorderio.app.utilities.ExportFormat
import com.dorderio.app.utilities.queueMessage
import com.dorderio.app.start.BackendTest
import com.dorderio.app.widget.FilePicker
import com.dorderio.wattpadcovers.R
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.json.JSONObject
import org.apache.pdfbox.Loader
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.apache.pdfbox.pdmodel.common.PDMetadata
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Split / shrink PDF (F7): the PDF picked for the tool on the convert screen is uploaded and exported by the
 * backend; a split comes back as one downloaded PDF a page, a shrink waits in the backend's queue and comes back through the user's
 * notifications. Two PDFs picked together for Merge on the tools tab come back from the backend as one.
 */
class ConvertFilesTest : BackendTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    /** [user] signed in, with the storage that the file picker reads allowed, on [screen]. */
    private lateinit var session: JSONObject

    private fun open(screen: Screen, user: String): FabContainerActivity {
        session = register(user)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        return Robolectric.buildActivity(FabContainerActivity::class.java, screen.asIntent
        .setClass(app, FabContainerActivity::class.java)).setup().get().also { shadowOf(android.os.Looper.getMainLooper()).idle() }
    }

    /** Picks a new two-page PDF in the file picker that [activity] shows, as the document picker answers: by a content uri. */
    private fun pickPdf(activity: FabContainerActivity): File {
        val pdf = File(app.filesDir, "report.pdf")
        PDDocument().use { it.addPage(PDPage()); it.addPage(PDPage()); it.save(pdf) }
        val document = Uri.parse("content://com.android.providers.downloads.documents/document/report.pdf")
        shadowOf(app.contentResolver).registerInputStream(document, pdf.inputStream())
        answerPicker(activity, Intent().setData(document))
        return pdf
    }

    /** Taps the file picker's storage in [activity] and gives the document picker's [result]. */
    private fun answerPicker(activity: FabContainerActivity, result: Intent) {
        waitFor { activity.supportFragmentManager.fragments.any { it is FilePicker } }
        val picker = activity.supportFragmentManager.fragments.filterIsInstance<FilePicker>().single()
        picker.onItemClick(picker.requireView(), 0)
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result)
    }

    /** Runs the next service of class [service] that the app starts, as Android would. */
    private fun runStarted(service: Class<out android.app.Service>, extra: String = "index") {
        var started: Intent? = null
        waitFor {
            started = started ?: generateSequence { shadowOf(app).nextStartedService }.firstOrNull { it.component?.className == service.name && it.hasExtra(extra) }
            started != null
        }
        Robolectric.buildService(service, started).create().startCommand(0, 1)
    }

    @Test
    fun aThreePagePdfSplitFromTheToolsTabGivesOneDownloadedPdfAPage() {
        val activity = open(Screen.HOME_TOOLS, "sam")
        activity.findViewById<View>(R.id.cvSplitPdf).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Pages of three widths, so that each split file tells which page it holds.
        val source = File(app.filesDir, "brochure.pdf")
        PDDocument().use { pdf -> listOf(200f, 300f, 400f).forEach { pdf.addPage(PDPage(PDRectangle(it, 500f))) }; pdf.save(source) }
        val document = Uri.parse("content://com.android.providers.downloads.documents/document/brochure.pdf")
        shadowOf(app.contentResolver).registerInputStream(document, source.inputStream())
        answerPicker(activity, Intent().setData(document))

        runStarted(PdfConvertService::class.java)
        runStarted(PdfExportService::class.java)
        runStarted(PdfExportService::class.java)

        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
        waitFor { downloads.completedDownloadsCount == 3 }
        val widths = (0L..10L).mapNotNull { downloads.getCompletedDownload(it) }.sortedBy { it.title }.map { download ->
            Loader.loadPDF(File(download.path)).use { assertEquals(1, it.numberOfPages); it.getPage(0).mediaBox.width }
        }
        assertEquals(listOf(200f, 300f, 400f), widths)
    }

    /** The exported PDF of a split can't be fetched: the split ends in a failure notification. */
    @Test
    fun aSplitWhosePdfCannotBeFetchedEndsInAFailureNotification() {
        val project = Project().apply { projectId = "brochure"; title = "brochure" }
        val url = backend.baseUrl() + "exports/gone.pdf"
        Robolectric.buildService(PdfExportService::class.java, PdfExportService.create(app, project, url, "brochure.pdf", ExportFormat.PDF, IntArray(0), url, splitPages = true))
            .create().startCommand(0, 1)

        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        waitFor { notifications.allNotifications.any { it.channelId == "4.error" } }
    }

    @Test
    fun aPdfShrunkOnTheConvertScreenComesBackFromTheBackendsQueue() {
        val activity = open(Screen.CONVERT, "shirin")
        val convert = activity.supportFragmentManager.fragments.filterIsInstance<ConvertFiles>().single()
        convert.onItemClick(convert.requireView(), convert.items.indexOf(PdfConvertService.Action.SHRINK_PDF))
        pickPdf(activity)

        runStarted(PdfConvertService::class.java)
        runStarted(PdfExportService::class.java)

        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        val processing = app.getString(R.string.processing_s, "report.pdf")
        waitFor { notifications.allNotifications.any { shadowOf(it).contentText?.toString() == processing } }
        // The backend tells the user that the smaller PDF is ready; the app opens it from there.
        val url = openReadyFile(session)
        assertEquals(2, Loader.loadPDF(java.net.URL(url).readBytes()).use { it.numberOfPages })
    }

    /** The merged PDF keeps the order picked, though the first file (made large here) is uploaded last. */
    @Test
    fun twoPdfsMergedFromTheToolsTabComeBackAsOneInThePickedOrder() {
        val activity = open(Screen.HOME_TOOLS, "mia")
        activity.findViewById<View>(R.id.cvMergePdf).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Part a: 2 pages 200 wide, with 4 MB of metadata; part b: 3 pages 400 wide.
        val documents = listOf(2, 3).map { pages ->
            val pdf = File(app.filesDir, "part$pages.pdf")
            PDDocument().use { doc ->
                repeat(pages) { doc.addPage(PDPage(PDRectangle(if (pages == 2) 200f else 400f, 500f))) }
                if (pages == 2) doc.documentCatalog.metadata = PDMetadata(doc, kotlin.random.Random(1).nextBytes(4 shl 20).inputStream())
                doc.save(pdf)
            }
            Uri.parse("content://com.android.providers.downloads.documents/document/part$pages.pdf")
                .also { shadowOf(app.contentResolver).registerInputStream(it, pdf.inputStream()) }
        }
        answerPicker(activity, Intent().apply { clipData = ClipData.newRawUri(null, documents[0]).apply { addItem(ClipData.Item(documents[1])) } })

        runStarted(PdfMergeService::class.java, extra = "PROJECTS")
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        waitFor { notifications.allNotifications.any { shadowOf(it).contentText?.toString() == queueMessage(0) } }
        val url = openReadyFile(session)
        assertEquals(listOf(200f, 200f, 400f, 400f, 400f), Loader.loadPDF(java.net.URL(url).readBytes()).use { pdf -> pdf.pages.map { it.mediaBox.width } })
    }
}
