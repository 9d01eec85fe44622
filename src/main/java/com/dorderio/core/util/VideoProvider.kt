package com.dorderio.core.util

import com.dorderio.core.base.CACHE_DIRECTORY
import java.io.File

/** Provides the app's videos and their frames. */
class VideoProvider {
    companion object {
        /** Where the frames taken from videos are kept. */
        val framesDirectory: File
            get() = File(CACHE_DIRECTORY, "video_frames")

        /** The file of the frame of [source] at [time] milliseconds, if it was kept. */
        fun getFile(source: String, time: Long): File? =
            File(framesDirectory, "${source.hashCode()}_$time.jpg").takeIf { it.isFile }
    }
}

/** Guards the media decoders, which are used one at a time. */
object MediaProvider {
    val lock = Any()
}
