/*
 * Shares files with the file-conversion screen as a signed-out guest and checks what it leaves
 * behind. Each case builds an incoming share intent, starts the activity, and then pumps the main
 * looper until the activity finishes. It then reads the kept PDF list from preferences and the
 * redirect the activity started. A single PDF is kept as a copy and sent on to the convert tab.
 * Two JPEG pictures are turned into one two-page PDF named after the first picture.
 */
package com.dorderio.app

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.dorderio.app.utilities.RedirectTarget
import com.dorderio.app.utilities.getPreferences
import com.dorderio.core.base.getList
import com.dorderio.core.util.typeToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** A PDF, or two pictures as one PDF, shared with the app end among the user's PDFs, with no storage permission asked again, and a guest is taken to the convert tab. */
@RunWith(RobolectricTestRunner::class)
class FileConversionActivityTest {

    @Test
    fun aSharedPdfIsListedAndTheGuestGoesToConvert() {
        val app = RuntimeEnvironment.getApplication()
        // commit() writes synchronously, so the flag is already stored when the activity reads it
        // during setup.
        com.dorderio.core.base.defaultPrefs().edit().putBoolean("not_logged_in", true).commit() // a guest, as the app marks one
        // Both storage permissions are granted up front, so the activity has nothing to ask for
        // before it copies the file.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The file only needs a PDF header and end marker; its contents are never parsed in this
        // case.
        val shared = File(app.filesDir, "shared.pdf").apply { writeText("%PDF-1.4\n%%EOF\n") }
        val intent = Intent(app, FileConversionActivity::class.java).setAction(Intent.ACTION_SEND)
            .setType("application/pdf").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shared))

        // setup() takes the activity through create, start and resume, so the share is handled
        // before the loop below begins.
        val activity = Robolectric.buildActivity(FileConversionActivity::class.java, intent).setup().get()
        // The copy runs on the IO dispatcher; the main looper takes its result.
        repeat(500) { if (!activity.isFinishing) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } }

        // The entry must end in the shared name but differ from the source path, which shows the
        // activity kept its own copy rather than the caller's file.
        val pdfs = getPreferences().getList("prefsKeyPdfUrls", typeToken<List<String>>())
        assertTrue(pdfs.toString(), pdfs.any { it.endsWith("shared.pdf") && it != shared.path })
        // nextStartedActivity removes the intent from the shadow's queue, so it can be read only
        // once.
        val redirect = shadowOf(activity).nextStartedActivity
        assertEquals(RedirectActivity::class.java.name, redirect.component?.className)
        // The redirect carries the target as its ordinal under "index"; the default of -1 makes a
        // missing extra fail the check.
        assertEquals(RedirectTarget.CONVERT.ordinal, redirect.getIntExtra("index", -1))
        assertTrue(activity.isFinishing)

        // One PDF shared through a multiple share is listed as well.
        val single = File(app.filesDir, "single.pdf").apply { writeText("%PDF-1.4\n%%EOF\n") }
        // The URI goes both into the EXTRA_STREAM list and into clipData below, so the activity
        // finds it whichever one it reads.
        val multiple = Intent(app, FileConversionActivity::class.java).setAction(Intent.ACTION_SEND_MULTIPLE).setType("application/pdf")
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayListOf(Uri.fromFile(single)))
        multiple.clipData = android.content.ClipData("pdf", arrayOf("application/pdf"), android.content.ClipData.Item(Uri.fromFile(single)))
        val second = Robolectric.buildActivity(FileConversionActivity::class.java, multiple).setup().get()
        // The loop waits at most 500 × 20 ms, about 10 s, and stops idling once the activity is
        // finishing.
        repeat(500) { if (!second.isFinishing) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } }
        assertTrue(getPreferences().getList("prefsKeyPdfUrls", typeToken<List<String>>()).any { it.endsWith("single.pdf") && it != single.path })
    }

    @Test
    fun twoSharedPicturesBecomeOnePdf() {
        val app = RuntimeEnvironment.getApplication()
        com.dorderio.core.base.defaultPrefs().edit().putBoolean("not_logged_in", true).commit()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES) // all that Android 13 on grants to read pictures
        // ImageIO writes real 40×30 RGB JPEGs on the JVM, so there is picture data to lay out as
        // pages.
        val pictures = listOf("first", "second").map { name ->
            File(app.filesDir, "$name.jpg").also { javax.imageio.ImageIO.write(java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", it) }
        }
        // The clip starts with the first picture and then gets the second added, keeping the
        // pictures in order.
        val clip = android.content.ClipData.newUri(app.contentResolver, "pictures", Uri.fromFile(pictures[0])).apply { addItem(android.content.ClipData.Item(Uri.fromFile(pictures[1]))) }
        val intent = Intent(app, FileConversionActivity::class.java).setAction(Intent.ACTION_SEND_MULTIPLE).setType("image/jpeg")
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(pictures.map { Uri.fromFile(it) }))
        intent.clipData = clip

        val activity = Robolectric.buildActivity(FileConversionActivity::class.java, intent).setup().get()
        // No permission request means READ_MEDIA_IMAGES alone was enough for the pictures to be
        // read.
        assertNull(shadowOf(activity).lastRequestedPermission)
        repeat(500) { if (!activity.isFinishing) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } }
        // The looper is pumped about 2 s more after finishing, so work posted after the finish can
        // still run before the list is read.
        repeat(100) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }

        val pdfs = getPreferences().getList("prefsKeyPdfUrls", typeToken<List<String>>())
        // No entry for the second picture shows that both pictures went into a single file.
        assertTrue(pdfs.toString(), pdfs.none { it.endsWith("second.pdf") })
        // single() fails on zero or several first.pdf entries; PDFBox then counts one page for
        // each picture.
        assertEquals(2, org.apache.pdfbox.Loader.loadPDF(File(pdfs.single { it.endsWith("first.pdf") })).use { it.numberOfPages })
        assertEquals(RedirectActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
