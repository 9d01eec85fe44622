package com.dorderio.app.network

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.dorderio.app.activity.MediaPickingFlow
import com.dorderio.app.model.Event
import com.dorderio.app.model.Media
import com.dorderio.app.utilities.FileUpload
import com.dorderio.app.utilities.uploadFileToS3
import com.dorderio.core.util.lifecycleScopeOf
import java.io.File
import kotlin.math.max
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Uploads photos picked on the device for the editor or a brand kit. Each is first written at the
 * size its [PhotoResizingLogic] allows; the upload's progress and its result go out as the events
 * "cmdPhotoUploadProgressUpdate" and "cmdPhotoUploaded" (or "cmdPhotoUploadCancelled"), tagged with
 * the picking [flow] and [brandKitContext] so that only the screen that asked reacts.
 */
class EditorUploader(
    private val activity: Activity,
    private val media: List<Media>,
    private val resizing: PhotoResizingLogic,
    private val folderId: Long?,
    private val flow: MediaPickingFlow?,
    private val brandKitContext: Any?
) {
    /** How large a photo is sent: as it is, or its longest side cut down to [maxSide] pixels. */
    enum class PhotoResizingLogic(val maxSide: Int) {
        Original(0),
        Base64Thumb(256)
    }

    companion object {
        /** The photo written at the size [logic] allows, as a cache file named after [cacheKey]; null if it can't be read. */
        fun resizePhoto(context: Context, photo: Media, logic: PhotoResizingLogic, cacheKey: String): File? {
            // A picker gives the file's path or its file:// link.
            val path = photo.fileUrl?.let { Uri.parse(it).path } ?: return null
            if (logic.maxSide == 0) return File(path).takeIf { it.exists() }
            val bitmap = BitmapFactory.decodeFile(path) ?: return null
            val scale = logic.maxSide.toFloat() / max(bitmap.width, bitmap.height)
            val resized = if (scale < 1f) Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).roundToInt(), (bitmap.height * scale).roundToInt(), true) else bitmap
            val file = File(context.cacheDir, cacheKey.replace('/', '_') + ".png")
            file.outputStream().use { resized.compress(Bitmap.CompressFormat.PNG, 100, it) }
            return file
        }
    }

    fun upload() {
        val scope = activity.lifecycleScopeOf ?: CoroutineScope(Dispatchers.Main)
        for (photo in media) scope.launch(Dispatchers.IO) {
            val file = resizePhoto(activity, photo, resizing, "upload_${photo.fileUrl.hashCode()}")
            if (file == null) {
                Event("cmdPhotoUploadCancelled", obj = brandKitContext, media = photo, mediaPickingFlow = flow).send()
                return@launch
            }
            uploadFileToS3(file, "image", "photos", confirmedExtension = photo.confirmedExtension,
                progress = { Event("cmdPhotoUploadProgressUpdate", number = (it * 100).roundToInt(), obj = brandKitContext, mediaPickingFlow = flow).send(); true },
                completion = { state, url, _, _ ->
                    when (state) {
                        FileUpload.COMPLETED -> {
                            photo.url = url
                            photo.type = Media.typeOnlineUrl
                            Event("cmdPhotoUploaded", obj = brandKitContext, media = photo, mediaPickingFlow = flow, folderId = folderId).send()
                        }
                        FileUpload.FAILED, FileUpload.CANCELED ->
                            Event("cmdPhotoUploadCancelled", obj = brandKitContext, media = photo, mediaPickingFlow = flow).send()
                    }
                })
        }
    }
}
