/*
 * Runs three tests on a plain Application, so the app's own start-up class is not used. One checks
 * that cancelNotification looks up the service class recorded for a notification id and starts it
 * with that id. The others check that a service reports a cancelled uri once, and that cancelling
 * its only work ends its foreground state and stops it.
 */
package com.dorderio.app.network

import android.app.Application
import androidx.core.app.NotificationCompat
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** How file work shown as a notification is cancelled. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationServiceTest {
    @Test
    fun cancelReachesTheServiceThatShowsTheNotification() {
        val app = RuntimeEnvironment.getApplication()
        // The entry is put in by hand because the cancel below is routed through the class
        // recorded for id 7.
        NotificationService.serviceNamesByNotificationId[7] = PdfExportService::class.java.name

        NotificationService.cancelNotification<PdfExportService>(app, 7)

        val started = shadowOf(app).peekNextStartedService()
        assertEquals(PdfExportService::class.java.name, started.component!!.getClassName())
        assertEquals(7, started.getIntExtra(NotificationService.CANCEL_NOTIFICATION, 0))
    }

    @Test
    fun cancelledWorkLearnsOfItOnce() {
        val service = Robolectric.buildService(ConvertToPdfService::class.java).create().get()
        val uri = "/files/a.png"

        assertFalse(service.cancelNotification(uri))
        service.cancelForUri(uri)
        assertTrue(service.isCanceled(uri))
        assertTrue(service.cancelNotification(uri))
        // Gives false a second time because the first call used up the cancelled mark.
        assertFalse(service.cancelNotification(uri))
    }

    @Test
    fun cancellingTheOnlyWorkTakesDownItsForegroundNotification() {
        val controller = Robolectric.buildService(EditorSaveService::class.java).create()
        val service = controller.get()
        val uri = "/files/b.pdf"
        service.postNotification(uri, NotificationCompat.Builder(service, "3.progress"), false)
        service.cancelForUri(uri)

        assertTrue(service.cancelNotification(uri))
        // Both stops are expected only because b.pdf was the service's sole work.
        assertTrue(shadowOf(service).isForegroundStopped)
        assertTrue(shadowOf(service).isStoppedBySelf)
        controller.destroy()
    }
}
