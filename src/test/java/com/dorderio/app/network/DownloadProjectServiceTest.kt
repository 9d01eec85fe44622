package com.dorderio.app.network

import android.app.DownloadManager
import android.app.Notification
import android.app.NotificationManager
import com.dorderio.app.model.Project
import com.dorderio.app.start.BackendTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URL

/**
 * Export / download (E1): the backend renders the asked pages, and once the file is there it is handed to the download manager,
 * which shows the download from then on: the app's processing notification goes.
 */
class DownloadProjectServiceTest : BackendTest() {
    @Test
    fun theRenderedPdfIsDownloaded() {
        register("download", signIn = false).let { com.dorderio.core.base.defaultPrefs().edit().putString("user_token", it.getString("user_token")).putString("user_hash", it.getString("user_hash")).commit() }
        val app = RuntimeEnvironment.getApplication()
        // A sign-out in an earlier test class turned downloads off in this process; a new process starts with them on.
        DownloadProjectService.setEnabled(true)
        val project = Project().apply { projectId = "41"; title = "Flyer" }
        val intent = DownloadProjectService.createIntent(app, project, Format.PDF, Format.PDF.quality, false, intArrayOf(0, 1))

        Robolectric.buildService(DownloadProjectService::class.java, intent).create().startCommand(0, 1)

        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
        waitFor { downloads.requestCount > 0 }
        val url = shadowOf(downloads.getRequest(downloads.requestCount - 1.toLong())).uri.toString()
        assertTrue(url, url.startsWith(backend.baseUrl()) && url.endsWith("/41.pdf"))
        assertTrue(URL(url).readBytes().toString(Charsets.ISO_8859_1).contains("/Count 2"))
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        waitFor { notifications.allNotifications.none { it.flags and Notification.FLAG_ONGOING_EVENT != 0 } }
    }
}
