package com.dorderio.app.activity.main

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import com.dorderio.app.DrawerItem
import com.dorderio.app.model.Event
import com.dorderio.app.model.FileDownloadData
import com.dorderio.app.model.Project
import com.dorderio.app.start.BackendTest
import com.dorderio.app.utilities.ExportRawPdf
import com.dorderio.app.widget.Action
import com.dorderio.wattpadcovers.R
import de.greenrobot.event.EventBus
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import java.io.ByteArrayOutputStream
import java.io.File

/** Export a raw PDF: in a workspace with PDF tools, the projects list's export of an opened PDF writes it where the save dialog points, and tells that it is done. */
class ExportRawPdfTest : BackendTest() {
    var downloaded: Event? = null

    fun onEvent(event: Event) {
        if (event.command == "cmdFileDownloaded") downloaded = event
    }

    @Test
    fun theExportWritesThePdfToThePickedFile() {
        val app = RuntimeEnvironment.getApplication()
        openPdfToolsWorkspace(register("exporter"))
        val pdf = File(app.filesDir, "menu.pdf").also { file -> PDDocument().use { it.addPage(PDPage()); it.save(file) } }
        val project = Project.createFromPath(pdf.path, app)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        EventBus.getDefault().post(DrawerItem.PDFS)
        shadowOf(Looper.getMainLooper()).idle()
        val projects = main.currentFragment() as Projects
        projects.showProjectOptions(project, null)
        // The export picked for it, sent as the project's options send a picked action
        Event("cmdExecuteAction", null, projects.hashCode(), action = Action.EXPORT).post()
        waitFor { main.supportFragmentManager.fragments.any { it is ExportRawPdf && it.view != null } }
        main.supportFragmentManager.fragments.filterIsInstance<ExportRawPdf>().single().requireView().findViewById<View>(R.id.bExport).performClick()
        var save: ShadowActivity.IntentForResult? = null
        waitFor { save = save ?: shadowOf(main).nextStartedActivityForResult; save != null }
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, save!!.intent.action)

        // The document that the save dialog made, as its provider takes the bytes written to it
        val picked = Uri.parse("content://com.android.externalstorage.documents/document/primary%3AMenu.pdf")
        val written = ByteArrayOutputStream()
        shadowOf(app.contentResolver).registerOutputStream(picked, written)
        EventBus.getDefault().register(this)
        try {
            shadowOf(main).receiveResult(save!!.intent, Activity.RESULT_OK, Intent().setData(picked))
            waitFor { downloaded != null }
        } finally {
            EventBus.getDefault().unregister(this)
        }
        assertArrayEquals(pdf.readBytes(), written.toByteArray())
        assertEquals(picked.toString(), (downloaded!!.data as FileDownloadData).url)
    }
}
