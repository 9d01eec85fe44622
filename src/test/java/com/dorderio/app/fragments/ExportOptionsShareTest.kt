/*
 * Checks that sharing a project page as an image ends in a JPEG share intent. A rendered page
 * image is served by the test backend, and the options fragment is attached to a bare activity
 * with the share flow. The started intent is unwrapped from any chooser before its stream is read.
 */
package com.dorderio.app.fragments

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.dorderio.app.Screen
import com.dorderio.app.model.ExportFlow
import com.dorderio.app.model.Project
import com.dorderio.app.model.ProjectPage
import com.dorderio.app.start.BackendTest
import com.dorderio.core.util.withArgs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream

/** Share a design (E2): sharing a page as an image fetches the rendered page and hands it to the share sheet as a JPG. */
class ExportOptionsShareTest : BackendTest() {
    @Test
    fun sharingAPageAsImageSharesItsRendering() {
        // A 40×30 bitmap compressed to JPEG at quality 90 stands in as the page's rendering.
        val image = ByteArrayOutputStream().also { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        backend.putFile("designs/7/1754/page1.jpg", "image/jpeg", image)
        val page = ProjectPage().apply { id = 7; url = backend.baseUrl() + "designs/7/877/page1.jpg"; width = 400.0; height = 300.0 }
        val project = Project().apply { pages = mutableListOf(page) }

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val options = (Screen.EXPORT_OPTIONS.create() as ExportOptions).withArgs(
            "argProject" to project.toJson(), "argExportFlow" to ExportFlow.SHARE.name, "argPages" to intArrayOf(0))
        // commitNow attaches the fragment synchronously, so its view and arguments exist before
        // the main action is called.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, options).commitNow()
        options.onMainAction(ExportOptions.MainAction.SHARE_IMAGE)

        var shared: Intent? = null
        waitFor { shared = shared ?: shadowOf(activity).nextStartedActivity; shared != null }
        // The share may come wrapped in a chooser; in that case the real send intent is its
        // EXTRA_INTENT.
        val send = if (shared!!.action == Intent.ACTION_CHOOSER) shared!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!! else shared!!
        // Single and multiple sends store the stream differently, so both forms are read; the
        // multiple form must hold exactly one uri.
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM) ?: send.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.single()
        assertTrue(uri.toString(), uri.lastPathSegment!!.endsWith("page1.jpg"))
        assertEquals("image/jpeg", send.type)
    }
}
