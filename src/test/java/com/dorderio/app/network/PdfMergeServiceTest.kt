package com.dorderio.app.network

import android.app.NotificationManager
import android.content.Context
import com.dorderio.app.model.Project
import com.dorderio.app.start.BackendTest
import com.dorderio.app.utilities.queueMessage
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Merge PDFs (F4): the picked PDFs are sent to the merge, which queues them and tells where they wait. */
class PdfMergeServiceTest : BackendTest() {
    @Test
    fun mergingTwoPdfsQueuesTheMerge() {
        register("merge")
        val app = RuntimeEnvironment.getApplication()
        val projects = listOf("a.pdf", "b.pdf").map { name ->
            val file = File(app.filesDir, name)
            PDDocument().use { it.addPage(PDPage()); it.save(file) }
            Project.createFromPath(file.path, app)
        }

        Robolectric.buildService(PdfMergeService::class.java, PdfMergeService.createIntent(app, projects)).create().startCommand(0, 1)

        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        waitFor { notifications.allNotifications.any { shadowOf(it).contentText?.toString() == queueMessage(0) } }
    }
}
