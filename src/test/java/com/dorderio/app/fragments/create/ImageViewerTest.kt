/*
 * Builds a stock Media item whose two versions point at one 400x300 PNG served by the test
 * backend. The item is passed as JSON in argLicenseable to an ImageViewer shown as a dialog. After
 * the image loads and the spinner is gone, the viewer's imageSize must be the screen width by
 * three quarters of it.
 */
package com.dorderio.app.fragments.create

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import com.dorderio.app.Screen
import com.dorderio.app.activity.FabContainerActivity
import com.dorderio.app.model.Media
import com.dorderio.app.model.MediaItem.MediaVersion
import com.dorderio.app.model.Size
import com.dorderio.app.start.BackendTest
import com.dorderio.core.util.toJson
import com.dorderio.wattpadcovers.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import java.io.ByteArrayOutputStream

/** The image viewer, as the licensing list opens it for a stock item: once the print sizes are known, it shows the item's largest version fitted to the screen. */
class ImageViewerTest : BackendTest() {
    @Test
    fun aStockItemIsShownAtItsLargestVersion() {
        register("viewer")
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        backend.putFile("uploads/stock.png", "image/png", png)
        val url = backend.baseUrl() + "uploads/stock.png"
        // The versions share one URL and differ only in their declared sizes, 40x30 and 400x300.
        val item = Media(Media.typeOnlineUrl).apply { versions = mutableListOf(MediaVersion("preview", url, 40f, 30f), MediaVersion("huge", url, 400f, 300f)) }

        val host = Robolectric.buildActivity(FabContainerActivity::class.java, Screen.BLANK.asIntent
            .setClass(RuntimeEnvironment.getApplication(), FabContainerActivity::class.java)).setup().get()
        val viewer = ImageViewer().apply { arguments = Bundle().apply { putString("argLicenseable", item.toJson()) } }
        host.showDialog(viewer)
        // The wait ends when a drawable is set and pbLoading is GONE, so the loading has finished.
        waitFor { viewer.imageView?.drawable != null && viewer.view?.findViewById<View>(R.id.pbLoading)?.visibility == View.GONE }

        val screenWidth = RuntimeEnvironment.getApplication().resources.displayMetrics.widthPixels
        // 400x300 fitted to width W gives height W*300/400 = W*3/4, so a 320 px wide screen gives
        // 320 by 240; the sizes are compared through toString.
        assertEquals(Size(screenWidth, screenWidth * 3 / 4).toString(), viewer.imageSize.toString())
    }
}
