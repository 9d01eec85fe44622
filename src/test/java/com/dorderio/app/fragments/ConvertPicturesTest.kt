/*
 * Runs picture-to-PDF conversion end to end against the test backend. The first test opens the
 * convert screen, answers the document picker with two generated JPEGs and reads the result from
 * the stored list of PDF paths. The second shares one JPEG with the conversion activity, runs the
 * conversion service that activity starts, and fetches the finished file for the session. Both
 * tests register a user and grant the image permission before any picture is handed over.
 */
package com.dorderio.app.fragments

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import com.dorderio.app.FileConversionActivity
import com.dorderio.app.Screen
import com.dorderio.app.activity.FabContainerActivity
import com.dorderio.app.network.ConvertToPdfService
import com.dorderio.app.start.BackendTest
import com.dorderio.app.utilities.getPreferences
import com.dorderio.app.widget.FilePicker
import com.dorderio.core.base.getList
import com.dorderio.core.util.typeToken
import org.apache.pdfbox.Loader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Pictures picked together on the convert screen become one PDF among the user's PDFs; a single picture shared with the app
 * is made a PDF by the backend and comes back through the user's notifications.
 */
class ConvertPicturesTest : BackendTest() {

    @Test
    fun twoPicturesPickedOnTheConvertScreenBecomeOnePdf() {
        val app = RuntimeEnvironment.getApplication()
        register("pia")
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES) // the storage permission is granted no more from Android 13 on
        // The convert screen's intent is retargeted to FabContainerActivity, and single() fails
        // unless exactly one ConvertFiles fragment is hosted there.
        val activity = Robolectric.buildActivity(FabContainerActivity::class.java, Screen.CONVERT.asIntent.setClass(app, FabContainerActivity::class.java)).setup().get()
        val convert = activity.supportFragmentManager.fragments.filterIsInstance<ConvertFiles>().single()
        // Clicks the IMAGE entry by its index in items, so the click still lands on it if the
        // order of formats changes.
        convert.onItemClick(convert.requireView(), convert.items.indexOf(ConvertToPdfService.Format.IMAGE))

        // The document picker answers with content uris.
        val pictures = listOf("beach", "harbour").map { name ->
            val picture = File(app.filesDir, "$name.jpg").also { javax.imageio.ImageIO.write(java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", it) }
            // Each content uri is backed by the JPEG written just above through the shadow content
            // resolver, so a reader gets a real 40×30 image although no provider exists.
            Uri.parse("content://com.android.providers.media.documents/document/$name.jpg").also { shadowOf(app.contentResolver).registerInputStream(it, picture.inputStream()) }
        }
        // The file picker appears after the format is chosen, not at once, so the test waits for
        // it before taking the single instance.
        waitFor { activity.supportFragmentManager.fragments.any { it is FilePicker } }
        val picker = activity.supportFragmentManager.fragments.filterIsInstance<FilePicker>().single()
        picker.onItemClick(picker.requireView(), 0)
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.action)
        assertEquals(true, request.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false))
        // The two picks arrive as ClipData, the first as the clip's own item and the second added
        // after it, in the order beach then harbour.
        val clip = ClipData.newRawUri("pictures", pictures[0]).apply { addItem(ClipData.Item(pictures[1])) }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().also { it.clipData = clip })

        // A lambda, so each call rereads the stored list and the waits below see entries written
        // after the conversion ends.
        val pdfs = { getPreferences().getList("prefsKeyPdfUrls", typeToken<List<String>>()) }
        waitFor { pdfs().any { it.endsWith("beach.pdf") } }
        // Both pictures go into one file named after the first, so no path ends with the second
        // picture's name; the list itself is the failure message.
        assertTrue(pdfs().toString(), pdfs().none { it.endsWith("harbour.pdf") })
        // Two pictures in, two pages out; use closes the loaded document once the count is read.
        assertEquals(2, Loader.loadPDF(File(pdfs().single { it.endsWith("beach.pdf") })).use { it.numberOfPages })
    }

    @Test
    fun aSharedPictureComesBackFromTheBackendAsAPdfOfItsSize() {
        val app = RuntimeEnvironment.getApplication()
        val session = register("paz")
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val picture = File(app.filesDir, "photo.jpg").also { javax.imageio.ImageIO.write(java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", it) }
        val intent = Intent(app, FileConversionActivity::class.java).setAction(Intent.ACTION_SEND).setType("image/jpeg")
            .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture))
        Robolectric.buildActivity(FileConversionActivity::class.java, intent).setup()

        var started: Intent? = null
        waitFor {
            // Started services are drained until the conversion one shows up. The elvis keeps the
            // first match, because each read of nextStartedService removes it from the queue and a
            // later poll would miss it. generateSequence stops at the first null, so an empty
            // queue yields null and the wait goes on.
            started = started ?: generateSequence { shadowOf(app).nextStartedService }.firstOrNull { it.component?.className == ConvertToPdfService::class.java.name }
            started != null
        }
        // Robolectric records service starts without running them, so the test builds the service
        // from the captured intent and delivers one start command itself.
        Robolectric.buildService(ConvertToPdfService::class.java, started).create().startCommand(0, 1)
        Loader.loadPDF(java.net.URL(openReadyFile(session)).readBytes()).use {
            assertEquals(1, it.numberOfPages)
            // A 40×30 picture gives a 40 by 30 page: one unit per pixel.
            assertEquals(40f to 30f, it.getPage(0).mediaBox.run { width to height })
        }
    }
}
