package com.dorderio.core.util

import android.content.Intent
import android.provider.MediaStore
import androidx.annotation.StringRes
import com.dorderio.core.base.CACHE_DIRECTORY
import com.dorderio.core.base.getString2
import java.io.File

/** Provides the app's videos and their frames. */
class VideoProvider {
    companion object {
        /** What a video file tells of itself: its [duration] in milliseconds and its size in pixels. */
        class VideoInfo(val duration: Long, val width: Int, val height: Int)

        /** Where the frames taken from videos are kept. */
        val framesDirectory: File
            get() = File(CACHE_DIRECTORY, "video_frames")

        /** Records a video with a camera app. */
        fun createCaptureIntent(): Intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)

        /** Picks a video from the device. */
        fun createGalleryIntent(): Intent = Intent(Intent.ACTION_GET_CONTENT).setType("video/*").addCategory(Intent.CATEGORY_OPENABLE)

        /** Lets the user choose the app that picks the video, under the title [titleId]. */
        fun createGalleryIntentWithTitle(@StringRes titleId: Int): Intent =
            Intent.createChooser(createGalleryIntent(), getString2(titleId))

        /** Reads the length and size of the video at [path] in the background; [callback] gets them on the main thread, null when the file can't be read. */
        fun getVideoMetaData(path: String, scope: kotlinx.coroutines.CoroutineScope, callback: suspend (VideoInfo?) -> Unit) = scope.launchSafely {
            val info = kotlinx.coroutines.withContext(ioDispatcher) {
                runCatching {
                    android.media.MediaMetadataRetriever().run {
                        try {
                            setDataSource(path)
                            fun number(key: Int) = extractMetadata(key)?.toLongOrNull() ?: 0L
                            val rotated = number(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION) % 180 != 0L
                            val width = number(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH).toInt()
                            val height = number(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT).toInt()
                            VideoInfo(number(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION), if (rotated) height else width, if (rotated) width else height)
                        } finally {
                            release()
                        }
                    }
                }.getOrNull()
            }
            callback(info)
        }

        /** A video that a picker or the camera gave, copied into the app, with a frame of it ([thumbUri]). */
        class Video(val id: Long, val file: File, val uri: android.net.Uri, val thumbUri: android.net.Uri, val info: PickedMediaInfo)

        /** Where the camera writes the video it records. */
        val contentUri: android.net.Uri get() = cameraUri("video.mp4")

        /** Records a video with the camera app the user chooses under the title [titleId], into [contentUri]. */
        fun cameraIntent(@StringRes titleId: Int): Intent = Intent.createChooser(
            createCaptureIntent().putExtra(MediaStore.EXTRA_OUTPUT, contentUri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION),
            getString2(titleId)
        )

        /** The video the camera recorded into [contentUri]; [forceRealPath] keeps it as a file of its own, as every pick is. */
        fun createFromIntent(activity: android.app.Activity, forceRealPath: Boolean): Video? {
            val taken = activity.cameraFile("video.mp4")
            return if (taken.length() > 0) activity.copyPickedUri(android.net.Uri.fromFile(taken), "mp4")?.also { taken.delete() }?.let { videoOf(it) } else null
        }

        fun createFromUri(uri: android.net.Uri, activity: android.app.Activity, forceRealPath: Boolean): Video? =
            activity.copyPickedUri(uri, "mp4")?.let { videoOf(it) }

        fun galleryIntent(@StringRes titleId: Int): Intent = createGalleryIntentWithTitle(titleId)

        /** Picks a video with the app [packageName]. */
        fun appIntent(packageName: String): Intent = createGalleryIntent().setPackage(packageName)

        /** Reads the video a picker or the camera gave ([intent]) and hands it to [callback]; null when it is no video. */
        fun handleResult(intent: Intent?, activity: android.app.Activity, @StringRes loadingId: Int, disableOnlineOptions: Boolean, callback: (Video?) -> Unit) =
            activity.fetchWithProgress(loadingId) { FetchVideoCoroutine(intent, disableOnlineOptions, it, callback)(this) }

        /** The file of the frame of [source] at [time] milliseconds, if it was kept. */
        fun getFile(source: String, time: Long): File? =
            File(framesDirectory, "${source.hashCode()}_$time.jpg").takeIf { it.isFile }
    }
}

/** Guards the media decoders, which are used one at a time. */
object MediaProvider {
    val lock = Any()
}
