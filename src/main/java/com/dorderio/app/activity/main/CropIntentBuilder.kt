package com.dorderio.app.activity.main

import com.dorderio.app.model.ElementAction
import com.dorderio.app.utilities.CropImageActivity
import com.dorderio.app.widget.stickerView.DrawableSticker
import com.dorderio.app.widget.stickerView.Sticker
import com.dorderio.core.util.parseUri
import com.dorderio.core.util.toUri
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import java.io.File

class CropIntentBuilder(
    private val selectedSticker: Sticker,
    private val item: ElementAction,
    private val activity: StickerViewEditorActivity
) {
    /**
     * Prefers the local file when it exists, else the thumbnail URL; throws if the sticker is not
     * a DrawableSticker.
     */
    fun build() =
        CropImage.b(
            (selectedSticker as DrawableSticker).media.fileUrl?.let { File(it).takeIf { it.exists() }?.toUri() }
                ?: (selectedSticker as DrawableSticker).media.thumbUrl?.parseUri()
        ).apply {
            b.V1 = false
            b.b2 = false
            b.k1 = true
        }.F(1, 1).E(1, 1)
        .M((selectedSticker as DrawableSticker).media.size.width.toInt(), (selectedSticker as DrawableSticker).media.size.height.toInt(), CropImageView.RequestSizeOptions.RESIZE_INSIDE).also {
            it.b.C1 = (selectedSticker as DrawableSticker).cropRect
            it.b.Z7 = item.title
        }.b(activity, CropImageActivity::class.java)
}
