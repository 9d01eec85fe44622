package com.dorderio.app

import android.Manifest
import android.content.Intent
import android.net.Uri
import com.dorderio.app.activity.main.DesignEditorActivity
import com.dorderio.app.model.Project
import com.dorderio.app.start.BackendTest
import com.dorderio.app.utilities.activeCompanyIdBase
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowDialog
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
        val pdf = viewedPdf()
        val started = editorStartedBy(Robolectric.buildActivity(PdfRedirectActivity::class.java, viewIntent(pdf)).setup().get())
        val project = Project.parseProject(started.getStringExtra("argProject")!!)!!
        assertTrue(project.rawPdf)
        assertEquals(pdf.path, project.originalPath)
        assertTrue(File(project.path).exists() && project.path != pdf.path)
    }

    /** A signed-in user's PDF that the workspace holds as an imported design (found by its name) is offered to edit. */
    @Test
    fun aSignedInUsersImportedPdfOpensItsDesignToEdit() {
        val imported = Project.parseProject(call("POST", "brand/companies/$activeCompanyIdBase/designs", "name=menu.pdf", register("pia")))!!
        val activity = Robolectric.buildActivity(PdfRedirectActivity::class.java, viewIntent(viewedPdf())).setup().get()
        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.listView != null }
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)

        assertEquals(imported.encodedId, Project.parseProject(editorStartedBy(activity).getStringExtra("argProject")!!)!!.encodedId)
    }

    private fun viewedPdf(): File {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        return File(app.filesDir, "menu.pdf").also { file -> PDDocument().use { it.addPage(PDPage()); it.save(file) } }
    }

    private fun viewIntent(pdf: File) = Intent(Intent.ACTION_VIEW, Uri.fromFile(pdf)).setClass(RuntimeEnvironment.getApplication(), PdfRedirectActivity::class.java)

    private fun editorStartedBy(activity: PdfRedirectActivity): Intent {
        var started: Intent? = null
        waitFor { started = started ?: shadowOf(activity).nextStartedActivity; started != null }
        assertEquals(DesignEditorActivity::class.java.name, started!!.component?.className)
        return started!!
    }
}
