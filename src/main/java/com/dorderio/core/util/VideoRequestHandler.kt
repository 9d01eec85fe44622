/*
 * Picasso request handler for URIs with the video scheme. It returns the file from VideoProvider
 * when one exists, and otherwise a bitmap taken from the video itself. The URI path holds the
 * video source and a time in milliseconds, split at a colon.
 */
package com.dorderio.core.util

import android.media.MediaMetadataRetriever
import android.media.ThumbnailUtils
import android.provider.MediaStore
import com.squareup.picasso.Picasso
import com.squareup.picasso.Request
import com.squareup.picasso.RequestHandler
import okio.source
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

open class VideoRequestHandler : RequestHandler() {

    /**
     * Both values split at the first colon, so the path "/videos/a.mp4:1500" gives time 1500 and
     * source "/videos/a.mp4".
     */
    protected val Request.time get() = uri.path!!.substringAfter(':').toLong()
    protected val Request.source get() = uri.path!!.substringBefore(':')

    override fun canHandleRequest(data: Request) = data.uri.scheme == "video"

    override fun load(request: Request, networkPolicy: Int): RequestHandler.Result {
        // Note that time is in milliseconds
        val time = request.time
        val source = request.source

        return VideoProvider.getFile(source, time)?.let {
            RequestHandler.Result(it.source(), Picasso.LoadedFrom.DISK)
        } ?: try {
            val bitmap =
                if (time > 0L)
                    // This holds MediaProvider.lock, so frame extraction never overlaps other code
                    // that holds that lock. The release in finally frees the retriever even when
                    // decoding throws. A time of 1500 ms is passed as 1500000 µs.
                    synchronized(MediaProvider.lock) {
                        MediaMetadataRetriever().run {
                            try {
                                setDataSource(source)
                                getFrameAtTime(TimeUnit.MILLISECONDS.toMicros(time))
                            } finally {
                                release()
                            }
                        }
                    }
                else
                    ThumbnailUtils.createVideoThumbnail(
                        source,
                        MediaStore.Video.Thumbnails.MINI_KIND
                    )

            // A null bitmap fails at !!. Like any other non-IO error, it reaches Picasso wrapped
            // in an IOException, while cancellation and IO errors pass through unchanged.
            RequestHandler.Result(bitmap!!, Picasso.LoadedFrom.DISK)
        } catch (e: CancellationException) {
            throw e
        } catch (e: IOException) {
            throw e
        } catch (e: Throwable) {
            throw IOException(e)
        }
    }
}
