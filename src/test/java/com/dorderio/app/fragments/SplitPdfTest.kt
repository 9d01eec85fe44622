package com.dorderio.app.fragments

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import com.dorderio.app.Screen
import com.dorderio.app.activity.FabContainerActivity
import com.dorderio.app.network.PdfConvertService
import com.dorderio.app.network.PdfExportService
import com.dorderio.app.start.BackendTest
import com.dorderio.app.widget.FilePicker
import com.dorderio.wattpadcovers.R
import org.apache.pdfbox.Loader
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Split PDF (F7) from the tools tab: the picked PDF goes through the backend and each page comes back as a PDF among the downloads. */
class SplitPdfTest : BackendTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun aThreePagePdfSplitFromTheToolsTabGivesOneDownloadedPdfAPage() {
        register("sid")
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val tools = Robolectric.buildActivity(FabContainerActivity::class.java, Screen.HOME_TOOLS.asIntent.setClass(app, FabContainerActivity::class.java)).setup().get()
        tools.findViewById<View>(R.id.cvSplitPdf).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Pages of three widths, so that each split file tells which page it holds.
        val source = File(app.filesDir, "brochure.pdf")
        PDDocument().use { pdf -> listOf(200f, 300f, 400f).forEach { pdf.addPage(PDPage(PDRectangle(it, 500f))) }; pdf.save(source) }
        val document = Uri.parse("content://com.android.providers.downloads.documents/document/brochure.pdf")
        shadowOf(app.contentResolver).registerInputStream(document, source.inputStream())
        waitFor { tools.supportFragmentManager.fragments.any { it is FilePicker } }
        tools.supportFragmentManager.fragments.filterIsInstance<FilePicker>().single().let { it.onItemClick(it.requireView(), 0) }
        shadowOf(tools).receiveResult(shadowOf(tools).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(document))

        listOf(PdfConvertService::class.java, PdfExportService::class.java, PdfExportService::class.java).forEach { service ->
            var intent: Intent? = null
            waitFor { intent = intent ?: generateSequence { shadowOf(app).nextStartedService }.firstOrNull { it.component?.className == service.name && it.hasExtra("index") }; intent != null }
            Robolectric.buildService(service, intent).create().startCommand(0, 1)
        }

        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
        waitFor { downloads.completedDownloadsCount == 3 }
        val widths = (0L..10L).mapNotNull { downloads.getCompletedDownload(it) }.sortedBy { it.title }.map { download ->
            Loader.loadPDF(File(download.path)).use { assertEquals(1, it.numberOfPages); it.getPage(0).mediaBox.width }
        }
        assertEquals(listOf(200f, 300f, 400f), widths)
    }
}
