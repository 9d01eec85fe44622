/*
 * Builds crop-screen intents for the two editors. For a sticker, it opens the sticker's local file
 * if that file exists, otherwise its thumbnail URL. It presets the sticker's size and current crop
 * rectangle, and asks back only for the rectangle. For a web-editor image element, it resolves or
 * downloads the picture on the IO dispatcher before starting the crop screen for a result.
 */
package com.dorderio.app.activity.main

import androidx.lifecycle.lifecycleScope
import com.dorderio.app.model.EditorElement
import com.dorderio.app.model.ElementAction
import com.dorderio.app.model.ElementActionType
import com.dorderio.app.utilities.httpClient
import com.dorderio.app.utilities.CropImageActivity
import com.dorderio.app.widget.stickerView.DrawableSticker
import com.dorderio.app.widget.stickerView.Sticker
import com.dorderio.core.util.ioDispatcher
import com.dorderio.core.util.isHttpUrl
import com.dorderio.core.util.launchSafely
import com.dorderio.core.util.parseUri
import com.dorderio.core.util.toUri
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import java.io.File
import java.net.URI
import kotlinx.coroutines.withContext
import okhttp3.Request

/**
 * Holds the sticker and action the crop is for. The sticker must be a DrawableSticker whose media
 * has a size, or build throws.
 */
class CropIntentBuilder(
    private val selectedSticker: Sticker,
    private val item: ElementAction,
    private val activity: StickerViewEditorActivity
) {
    /**
     * The source is fileUrl only when it is set and the file is on disk. Otherwise it is thumbUrl
     * parsed, or null when both are missing.
     */
    fun build() =
        CropImage.activity(
            (selectedSticker as DrawableSticker).media.fileUrl?.let { File(it).takeIf { it.exists() }?.toUri() }
                ?: (selectedSticker as DrawableSticker).media.thumbUrl?.parseUri()
        ).apply {
            // Only the crop's rectangle comes back, in the sticker's own size: no rotation, flip or output file.
            options.allowRotation = false
            options.allowFlipping = false
            options.noOutputImage = true
        }
        .setRequestedSize((selectedSticker as DrawableSticker).media.size!!.width, (selectedSticker as DrawableSticker).media.size!!.height, CropImageView.RequestSizeOptions.RESIZE_INSIDE).also {
            // Starting from the sticker's existing crop rectangle lets a second crop resume where
            // the last one ended.
            it.options.initialCropWindowRectangle = (selectedSticker as DrawableSticker).cropRect
            it.options.activityTitle = item.title
        }.getIntent(activity, CropImageActivity::class.java)
}

/**
 * The crop screen for the web editor's image [element] ([ElementActionType.Crop]): its picture is fetched into the
 * cache and opened there; the cropped copy comes back under request 203 with the element's id ("argElementId"),
 * and [DesignEditorActivity] puts it in the element's place.
 */
fun DesignEditorActivity.startCrop(element: EditorElement, item: ElementAction) {
    // An element with no url starts nothing.
    val url = element.url ?: return
    lifecycleScope.launchSafely {
        // Any failure in resolving or downloading, such as a bad URI, a network error or a missing
        // body, becomes null and ends in the toast below.
        val file = withContext(ioDispatcher) {
            runCatching {
                if (!url.isHttpUrl()) File(URI(url).path)
                else File(cacheDir, "crop_${System.currentTimeMillis()}").also { file ->
                    httpClient().newCall(Request.Builder().url(url).build()).execute().use { response -> file.outputStream().use { response.body!!.byteStream().copyTo(it) } }
                }
            }.getOrNull()
        } ?: return@launchSafely toast(R.string.failed_to_load_image)
        val intent = CropImage.activity(file.toUri()).apply { options.activityTitle = item.title }
            .getIntent(this@startCrop, CropImageActivity::class.java).putExtra("argElementId", element.id)
        startActivityForResult(intent, 203)
    }
}
