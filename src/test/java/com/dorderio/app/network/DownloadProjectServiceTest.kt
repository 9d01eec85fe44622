package com.dorderio.app.network

import android.app.DownloadManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.view.View
import android.widget.Spinner
import com.dorderio.app.activity.main.optionsFromMyProjects
import com.dorderio.app.activity.main.pick
import com.dorderio.app.activity.main.ExportActivity
import com.dorderio.app.fragments.ExportOptions
import com.dorderio.app.model.Event
import com.dorderio.app.model.ExportFlow
import com.dorderio.app.model.FileAction
import com.dorderio.app.model.FileDownloadData
import com.dorderio.app.model.Project
import com.dorderio.app.model.ProjectPage
import com.dorderio.app.start.BackendTest
import com.dorderio.app.widget.Action
import com.dorderio.core.util.serialized
import de.greenrobot.event.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URL

/**
 * Export and share (E1, E2): the backend renders the picked pages, the file is handed to the download manager, which shows
 * the download from then on (the app's processing notification goes), and the finished download ends as asked: it opens,
 * or goes to the system's share sheet.
 */
class DownloadProjectServiceTest : BackendTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    private val downloads get() = shadowOf(app.getSystemService(DownloadManager::class.java))
    private val project = Project().apply {
        projectId = "41"; title = "Flyer"
        pages = MutableList(3) { i -> ProjectPage().apply { id = 70L + i; url = "https://example.org/p$i.jpg"; width = 400.0; height = 300.0 } }
    }

    @Before
    fun signIn() {
        register("download${System.nanoTime()}", signIn = false).let { com.dorderio.core.base.defaultPrefs().edit().putString("user_token", it.getString("user_token")).putString("user_hash", it.getString("user_hash")).commit() }
        // A sign-out in an earlier test class turned downloads off in this process; a new process starts with them on.
        DownloadProjectService.setEnabled(true)
    }

    /** Runs the download [intent] until the download manager has it; gives its request's id. */
    private fun download(intent: Intent): Long {
        val before = downloads.requestCount
        Robolectric.buildService(DownloadProjectService::class.java, intent).create().startCommand(0, 1)
        waitFor { downloads.requestCount > before }
        return downloads.requestCount - 1L // the download manager numbers its requests from 0
    }

    /** The download manager fetches the file of request [id] and tells the app that it is done. */
    private fun complete(id: Long): ByteArray {
        val request = shadowOf(downloads.getRequest(id))
        val bytes = URL(request.uri.toString()).readBytes()
        File(request.destination.path!!).apply { parentFile?.mkdirs() }.writeBytes(bytes)
        request.status = DownloadManager.STATUS_SUCCESSFUL
        DownloadReceiver().onReceive(app, Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        return bytes
    }

    /** My projects → a design's More → Download → pages 1 and 3 as PDF: the finished download is announced, and its file opens. */
    @Test
    fun thePickedPagesOfADesignFromMyProjectsAreDownloadedAndTheFinishedDownloadOpens() {
        val session = register("downloader")
        call("POST", "brand/companies/1/designs", """{"name":"Flyer","pages":[${(70..72).joinToString { """{"id":$it,"width":400,"height":300,"unit":"px"}""" }}]}""", session, "application/json")
        online()
        // A device's download manager numbers its downloads from 1; Robolectric's from 0, which the app takes for no download.
        app.getSystemService(DownloadManager::class.java).enqueue(DownloadManager.Request(android.net.Uri.parse(backend.baseUrl())))
        val heard = Heard().also(EventBus.getDefault()::register)
        pick(optionsFromMyProjects("Flyer"), Action.DOWNLOAD)
        val export = Robolectric.buildActivity(ExportActivity::class.java, waitForStarted(ExportActivity::class.java)).setup().get()
        waitFor { export.recyclerView.findViewHolderForAdapterPosition(1) != null }
        export.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        export.findViewById<Spinner>(com.dorderio.wattpadcovers.R.id.spFormat).setSelection(Format.PDF.ordinal)
        export.findViewById<View>(com.dorderio.wattpadcovers.R.id.bExport).performClick()
        val id = download(shadowOf(export).nextStartedService)

        val url = shadowOf(downloads.getRequest(id)).uri.toString()
        assertTrue(url, url.startsWith(backend.baseUrl()) && url.endsWith(".pdf"))
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        waitFor { notifications.allNotifications.none { it.flags and Notification.FLAG_ONGOING_EVENT != 0 } }
        // Pages 1 and 3: page 2 stays out.
        assertTrue(complete(id).toString(Charsets.ISO_8859_1).contains("/Count 2"))

        // The finished download is announced to the app with the file to open, and a viewer opens it.
        waitFor { heard.events.any { (it.data as? FileDownloadData)?.let { done -> done.action == FileAction.OPEN && done.actionData.orEmpty().contains("Flyer.pdf") } == true } }
        EventBus.getDefault().unregister(heard)
        assertEquals(app.getSystemService(DownloadManager::class.java).getUriForDownloadedFile(id), waitForStarted(Intent.ACTION_VIEW).data)
    }

    /** What the app's screens hear of the downloads. */
    class Heard {
        val events = java.util.concurrent.CopyOnWriteArrayList<Event>()
        fun onEventMainThread(event: Event) { if (event.command == "cmdFileDownloaded") events += event }
    }

    @Test
    fun sharingFromTheExportScreenReachesTheShareSheet() {
        online()
        val export = Robolectric.buildActivity(ExportActivity::class.java, Intent(app, ExportActivity::class.java)
            .putExtra("argProject", project.serialized).putExtra("argExportFlow", ExportFlow.SHARE.ordinal).putExtra("index", 1)).setup().get()
        export.findViewById<View>(com.dorderio.wattpadcovers.R.id.bExport).performClick()
        var options: ExportOptions? = null
        waitFor { options = export.supportFragmentManager.fragments.filterIsInstance<ExportOptions>().firstOrNull(); options != null }
        assertEquals(listOf(1), options!!.selectedPages)

        options!!.onMainAction(ExportOptions.MainAction.SHARE_FILE)
        var started: Intent? = null
        waitFor { started = started ?: shadowOf(export).nextStartedService ?: shadowOf(app).nextStartedService; started != null }
        val id = download(started!!)
        complete(id)

        val chooser = waitForStarted(Intent.ACTION_CHOOSER)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(null, send.`package`)
        assertEquals("application/pdf", send.type)
    }

    /** Waits until the app starts an activity for [action]. */
    private fun waitForStarted(action: String): Intent {
        var started: Intent? = null
        waitFor {
            started = started ?: generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.action == action }
            started != null
        }
        return started!!
    }
}
