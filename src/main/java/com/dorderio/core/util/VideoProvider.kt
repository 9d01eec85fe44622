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

        /** The file of the frame of [source] at [time] milliseconds, if it was kept. */
        fun getFile(source: String, time: Long): File? =
            File(framesDirectory, "${source.hashCode()}_$time.jpg").takeIf { it.isFile }
    }
}

/** Guards the media decoders, which are used one at a time. */
object MediaProvider {
    val lock = Any()
}
