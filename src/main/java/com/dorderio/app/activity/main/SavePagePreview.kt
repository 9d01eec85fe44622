/*
 * Runs on the background task started by CapturePagePreview. It writes the cropped page bitmap as
 * a JPEG named after the page id into the cache folder. It then records the current page and the
 * file URI as the pending page action, and runs andDo on the UI thread.
 */
package com.dorderio.app.activity.main

import android.graphics.Bitmap
import com.dorderio.app.model.CacheDirs
import com.dorderio.app.model.Page
import androidx.core.net.toUri
import java.io.File
import java.io.FileOutputStream
import com.dorderio.core.util.AsyncContext
import com.dorderio.core.util.uiThread

internal class SavePagePreview(private val page: Page, private val activity: DesignEditorActivity, private val canvasBitmap: Bitmap, private val andDo: () -> Unit) : (Any?) -> Unit {
    override fun invoke(asyncContext: Any?) {
        // The untyped argument must be the AsyncContext passed in by doAsync, otherwise the cast
        // throws.
        val context = asyncContext as AsyncContext<DesignEditorActivity>
        val jpgCache = File(CacheDirs.folder(), "${page.id}.jpg")

        FileOutputStream(jpgCache).use {
            canvasBitmap.compress(Bitmap.CompressFormat.JPEG, 90, it)
            // The bitmap is recycled once compressed, so it must not be used after this call.
            canvasBitmap.recycle()
        }

        activity.pendingActionForPage = activity.currentPage to jpgCache.toUri().toString()
        context.uiThread(RunAfterPagePreview(andDo))
    }
}
