/*
 * Resolves the file behind a video part and, on the UI thread, opens the cropper on it. Lookup
 * tries VideoProvider first, then MediaToolsProvider with the part's source path. The request is
 * sized to the part with RESIZE_INSIDE, starts from its saved crop rect, and is started for result
 * with code 203.
 */
package com.dorderio.app.fragments.editor

import com.dorderio.app.model.VideoPart
import com.dorderio.app.utilities.CropImageActivity
import com.dorderio.app.utilities.MediaToolsProvider
import com.dorderio.app.utilities.toastNoFile
import com.dorderio.core.base.getString2
import com.dorderio.core.util.AsyncContext
import com.dorderio.core.util.VideoProvider
import com.dorderio.core.util.fileToUri
import com.dorderio.core.util.uiThread
import com.dorderio.wattpadcovers.R
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView

suspend fun AsyncContext<VideoParts>.cropVideoPart(part: VideoPart) {
    // A part without a file, or one that needs the fallback but has no sourcePath, throws here
    // before any UI work.
    val filePath = part.file!!.path
    val file = VideoProvider.resolveFile(filePath, part.isCached) ?:
            MediaToolsProvider.resolveFile(part.sourcePath!!, part.isCached)
    uiThread {
        // A receiver that isn't ready gets neither the cropper nor a toast.
        if (it.isReady) {
            if (file != null) {
                CropImage.activity(
                    fileToUri(file)
                ).apply {
                    b.V1 = false
                    b.b2 = false
                    b.k1 = true
                }.F(
                    40, 40
                ).setRequestedSize(
                    part.width,
                    part.height,
                    CropImageView.RequestSizeOptions.RESIZE_INSIDE
                ).apply {
                    b.C1 = part.cropRect
                    b.Z7 = getString2(R.string.action_crop)
                }.let { builder ->
                    builder.getIntent(it.activity ?: return@uiThread, CropImageActivity::class.java)
                }.also { intent ->
                    it.startActivityForResult(intent, 203)
                }
            } else {
                toastNoFile(it.activity)
            }
        }
    }
}
