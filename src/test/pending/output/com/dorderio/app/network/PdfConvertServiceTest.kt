package com.dorderio.app.network

import android.content.Intent
import com.dorderio.app.OutputBackend
import com.dorderio.app.model.Project
import com.dorderio.app.start.StartDorderio
import com.dorderio.app.utilities.ExportFormat
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** Shrink a PDF (F7): the PDF is uploaded, then exported by the backend as a smaller PDF. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartDorderio::class)
class PdfConvertServiceTest {
    companion object {
        @JvmStatic @BeforeClass fun startBackend() = OutputBackend.start()
        @JvmStatic @AfterClass fun stopBackend() = OutputBackend.stop()
    }

    @Test
    fun shrinkingUploadsThePdfAndExportsItSmaller() {
        org.robolectric.shadows.ShadowLog.stream = System.out
        OutputBackend.signUp("shrink@example.org")
        val app = RuntimeEnvironment.getApplication()
        val pdf = File(app.filesDir, "big.pdf").also { file -> PDDocument().use { it.addPage(PDPage()); it.addPage(PDPage()); it.save(file) } }
        val project = Project.createFromPath(pdf.path, app)
        val intent = PdfConvertService.create(app, project, PdfConvertService.Action.SHRINK_PDF, intArrayOf(0, 1), false, true, null, "")

        Robolectric.buildService(PdfConvertService::class.java, intent).create().startCommand(0, 1)

        var export: Intent? = null
        repeat(200) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(20) }
        val nm = shadowOf(app.getSystemService(android.app.NotificationManager::class.java))
        println("DBGN " + nm.allNotifications.map { shadowOf(it).contentTitle.toString() + "|" + shadowOf(it).contentText } + " status=" + com.dorderio.app.utilities.getPreferences().all.filterKeys { "Status" in it || "Url" in it })
        OutputBackend.waitFor { export = export ?: shadowOf(app).nextStartedService; export != null }
        println("DBG " + export + " " + export?.extras?.keySet()?.associateWith { export?.extras?.get(it) })
        assertEquals(PdfExportService::class.java.name, export!!.component?.className)
        assertEquals(ExportFormat.SMALL_PDF.ordinal, export!!.getIntExtra("index", -1))
        assertTrue(export!!.getStringExtra("item")!!.startsWith(OutputBackend.server.baseUrl()))
    }
}
