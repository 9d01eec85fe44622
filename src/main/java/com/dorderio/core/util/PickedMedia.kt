package com.dorderio.core.util

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Log
import androidx.annotation.StringRes
import androidx.exifinterface.media.ExifInterface
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.base.PACKAGE_NAME
import com.dorderio.core.base.getString2
import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException

// What the media pickers hand back: the picture, video or sound that the camera or another app
// gave, copied into the app's cache so that it stays readable.

/** Where the camera apps write what they take: the cache's "camera" folder, shared through the app's file provider. */
internal fun cameraUri(name: String): Uri = Uri.parse("content://$PACKAGE_NAME.fileprovider/cache/camera/$name")

internal fun Context.cameraFile(name: String): File = File(File(cacheDir, "camera").apply { mkdirs() }, name)

/** The media that a picker's result points at: its data, else a shared stream. */
@Suppress("DEPRECATION")
fun Intent.uriFromPickedMedia(): Uri? = data ?: getParcelableExtra(Intent.EXTRA_STREAM)

fun Intent.imageUri(): Uri? = uriFromPickedMedia()

/** What a result intent holds, for the log. */
fun Intent?.toReadableString(): String = this?.let { "$it ${it.extras?.keySet()?.joinToString { key -> "$key=${it.extras?.get(key)}" }.orEmpty()}" } ?: "null"

fun Intent?.toStringExplained(): String = toReadableString()

/** The address of [file] as the media lists keep it. */
fun Context.fileToUrl(file: File): String = Uri.fromFile(file).toString()

/** Copies [uri] into the cache as a file ending in [extension]; null when it can't be read. */
internal fun Context.copyPickedUri(uri: Uri, extension: String): File? = try {
    val file = File(File(cacheDir, "picked_media").apply { mkdirs() }, "${System.currentTimeMillis()}.$extension")
    contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
    file.takeIf { it.length() > 0 }
} catch (e: Throwable) {
    if (e is CancellationException) throw e
    dispatchThrowable(Log.WARN, e)
    null
}

/** When a picked file was made, its size in pixels, how it is turned (degrees) and how long it lasts (ms). */
class PickedMediaInfo(val epochDate: Long, val width: Int, val height: Int, val orientation: Int, val duration: Long)

class PickedAudio(val id: Long, val uri: Uri, val info: PickedMediaInfo)

/** Reads [file] with [MediaMetadataRetriever]: its size, turn and length. */
internal fun mediaInfoOf(file: File): PickedMediaInfo? = runCatching {
    MediaMetadataRetriever().run {
        try {
            setDataSource(file.path)
            fun number(key: Int) = extractMetadata(key)?.toLongOrNull() ?: 0L
            PickedMediaInfo(
                file.lastModified(),
                number(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH).toInt(),
                number(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT).toInt(),
                number(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION).toInt(),
                number(MediaMetadataRetriever.METADATA_KEY_DURATION)
            )
        } finally {
            release()
        }
    }
}.getOrNull()

/**
 * Shows the activity's progress ([loadingId]) and runs [fetch] in the background with it; the
 * fetch hands its result on only while that progress still shows.
 */
internal fun Activity.fetchWithProgress(@StringRes loadingId: Int, fetch: suspend AsyncContext<Activity>.(WeakReference<Dialog>) -> Unit) {
    // A progress that the screen shows already stays: replacing it would run its dismiss listener (a file handler's finish).
    // Either way it is the fetch's own from here: the screen's other work (a list's load that ends) no longer hides it.
    @Suppress("DEPRECATION")
    val dialog = (this as? ToolbarActivity)?.let { screen -> (screen.progressDialog?.takeIf { it.isShowing } ?: screen.showProgress(loadingId)).also { screen.dialog = null } }
        ?: ProgressDialog(this).apply { setMessage(getString2(loadingId)); show() }
    val progressRef = WeakReference(dialog)
    doAsync { fetch(progressRef) }
}

internal fun imageInfoOf(file: File): ImageProvider.Companion.ImageInfo? {
    val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    BitmapFactory.decodeFile(file.path, options)
    if (options.outWidth <= 0 || options.outHeight <= 0) return null
    val exif = runCatching { ExifInterface(file.path) }.getOrNull()
    val rotation = exif?.rotationDegrees ?: 0
    val flipped = exif?.isFlipped == true
    return ImageProvider.Companion.ImageInfo(
        file.path.hashCode().toLong(), file, Uri.fromFile(file), options.outWidth, options.outHeight, rotation,
        file.lastModified(), flipped && rotation % 180 == 0, flipped && rotation % 180 != 0,
        options.outMimeType == "image/png" || options.outMimeType == "image/webp"
    )
}

internal fun videoOf(file: File): VideoProvider.Companion.Video? {
    val info = mediaInfoOf(file)?.takeIf { it.width > 0 && it.height > 0 } ?: return null
    val thumb = File(VideoProvider.framesDirectory.apply { mkdirs() }, "${file.name}.jpg")
    runCatching {
        MediaMetadataRetriever().run {
            try {
                setDataSource(file.path)
                getFrameAtTime(0)?.let { frame -> thumb.outputStream().use { frame.compress(Bitmap.CompressFormat.JPEG, 85, it) } }
            } finally {
                release()
            }
        }
    }
    return VideoProvider.Companion.Video(file.path.hashCode().toLong(), file, Uri.fromFile(file), Uri.fromFile(thumb), info)
}

internal fun pickedAudioOf(file: File): PickedAudio? {
    val info = mediaInfoOf(file)?.takeIf { it.duration > 0 } ?: return null
    return PickedAudio(file.path.hashCode().toLong(), Uri.fromFile(file), info)
}

/** Runs [block] on the main thread while the caller is there. */
internal fun <T> AsyncContext<T>.toast(block: () -> Unit) = uiThread { block() }

/** The caller, held weakly. */
internal val AsyncContext<Activity>.activity: WeakReference<Activity> get() = weakRef

/** Keeps the text shared along with a picture in the log, where the support team reads it. */
fun Context.sendToKaizenIfPermitted(text: String?) {
    if (!text.isNullOrBlank()) logInfo("Shared with a picture: $text")
}

/** Picks a file of [mimeType] with the app the user chooses. */
fun fileChooserIntent(mimeType: String): Intent =
    Intent(Intent.ACTION_GET_CONTENT).setType(mimeType).addCategory(Intent.CATEGORY_OPENABLE)

fun Intent?.toDebugString(): String = toReadableString()
