package com.dorderio.app.network

import android.app.NotificationManager
import android.content.Context
import com.dorderio.app.model.Project
import com.dorderio.app.start.BackendTest
import com.dorderio.app.utilities.queueMessage
import org.apache.pdfbox.Loader
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URL

/**
 * Merge PDFs (F4): the picked PDFs are uploaded and sent to the merge, which queues them and tells where they wait; the
 * service tells the user when the merged PDF is ready, and the app opens it from there.
 */
class PdfMergeServiceTest : BackendTest() {
    @Test
    fun twoPdfsAreMergedIntoOne() {
        val session = register("merge")
        val app = RuntimeEnvironment.getApplication()
        val projects = listOf("a.pdf" to 2, "b.pdf" to 3).map { (name, pages) ->
            val file = File(app.filesDir, name)
            PDDocument().use { doc -> repeat(pages) { doc.addPage(PDPage()) }; doc.save(file) }
            Project.createFromPath(file.path, app)
        }

        // The app's start fetched the config, which holds the key that uploads are signed with.
        waitFor { com.dorderio.core.base.defaultPrefs().getString("s3_key", null).orEmpty().isNotEmpty() }
        Robolectric.buildService(PdfMergeService::class.java, PdfMergeService.createIntent(app, projects)).create().startCommand(0, 1)

        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        waitFor { notifications.allNotifications.any { shadowOf(it).contentText?.toString() == queueMessage(0) } }
        val url = openReadyFile(session)
        assertEquals(5, Loader.loadPDF(URL(url).readBytes()).use { it.numberOfPages })
    }
}
