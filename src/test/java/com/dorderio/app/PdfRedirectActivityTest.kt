package com.dorderio.app

import android.Manifest
import android.content.Intent
import android.net.Uri
import com.dorderio.app.activity.main.DesignEditorActivity
import com.dorderio.app.model.Project
import com.dorderio.app.start.BackendTest
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Open a PDF from another app (F1): a guest's viewed PDF is copied into the app and opened as a raw PDF in the editor. */
class PdfRedirectActivityTest : BackendTest() {
    @Test
    fun aViewedPdfIsOpened() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val pdf = File(app.filesDir, "menu.pdf").also { file -> PDDocument().use { it.addPage(PDPage()); it.save(file) } }
        val intent = Intent(Intent.ACTION_VIEW, Uri.fromFile(pdf)).setClass(app, PdfRedirectActivity::class.java)

        val activity = Robolectric.buildActivity(PdfRedirectActivity::class.java, intent).setup().get()
        var started: Intent? = null
        waitFor { started = started ?: shadowOf(activity).nextStartedActivity; started != null }
        assertEquals(DesignEditorActivity::class.java.name, started!!.component?.className)
        val project = Project.parseProject(started!!.getStringExtra("argProject")!!)!!
        assertTrue(project.rawPdf)
        assertEquals(pdf.path, project.originalPath)
        assertTrue(File(project.path).exists() && project.path != pdf.path)
    }
}
