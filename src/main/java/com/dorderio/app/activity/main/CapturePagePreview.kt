/*
 * Captures the visible editor web view into a bitmap and crops it to the page area centred in it.
 * The bitmap is then handed to SavePagePreview on a background task. andDo runs here only when
 * capture fails, after the pending page action is cleared; on success SavePagePreview calls it
 * later.
 */
package com.dorderio.app.activity.main

import android.graphics.Bitmap
import android.graphics.Canvas
import com.dorderio.app.model.Size
import com.dorderio.app.utilities.fitInside
import com.dorderio.core.base.resolveColor
import com.dorderio.core.util.doAsync
import com.dorderio.core.util.logException
import com.dorderio.wattpadcovers.R

internal class CapturePagePreview(private val activity: DesignEditorActivity, private val andDo: () -> Unit) : () -> Unit {
    override fun invoke() {
        // Stays null on success, which tells the failure branch below to skip.
        var t: Throwable?
        
        try {
            val page = activity.project!!.pages[activity.currentPage - 1]
            // A missing web view gives a 1x1 bitmap, so creation never gets a zero size.
            var canvasBitmap = Bitmap.createBitmap(activity.editorWebView?.width ?: 1, activity.editorWebView?.height ?: 1, Bitmap.Config.ARGB_8888)

            Canvas(canvasBitmap).apply {
                // The background colour is drawn first so transparent parts of the web view are
                // not left empty in the capture.
                drawColor(resolveColor(activity, R.color.editor_background))
                activity.editorWebView?.draw(this)
            }

            val sourceSize = Size(page.width, page.height)
            // The page's width and height are fitted into the canvas bounds to find the crop size.
            val targetSize = sourceSize.fitInside(Size(canvasBitmap.width, canvasBitmap.height))

            // Crop the captured editor to the centered page area
            Bitmap.createBitmap(canvasBitmap, ((canvasBitmap.width - targetSize.width) / 2f).toInt(), ((canvasBitmap.height - targetSize.height) / 2f).toInt(), targetSize.width.toInt(), targetSize.height.toInt()).let {
                // createBitmap can return the source itself when the crop covers it fully, and
                // that bitmap must not be recycled.
                if (it != canvasBitmap) canvasBitmap.recycle()
                canvasBitmap = it
            }

            activity.doAsync { SavePagePreview(page, activity, canvasBitmap, andDo)(this) }

            t = null
        } catch (e: Throwable) {
            t = e
            logException(5, e)
        }

        if (t != null) {
            // No preview was saved, so any pending page action is dropped before the caller
            // continues.
            activity.pendingActionForPage = null
            andDo()
        }
    }
}
