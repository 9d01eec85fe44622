/*
 * Callback for a video's thumbnail bitmap. It writes the bitmap as a quality-90 JPEG to
 * video_thumb.jpg in the cache dir and sets the video's thumbUrl to that file's URI. It then
 * replaces the video in the editor, using EDITOR_VIDEO when no flow is given.
 */
package com.dorderio.app.activity.main

import android.graphics.Bitmap
import com.dorderio.app.activity.MediaPickingFlow
import com.dorderio.app.model.Media
import com.dorderio.core.util.Logger
import java.io.File
import java.io.FileOutputStream

class DesignEditorActivityUpdateRelevantVideoThumb(
    private val replaceId: String,
    private val video: Media,
    private val flow: MediaPickingFlow?
) : (DesignEditorActivity, Bitmap?) -> Unit {
    override fun invoke(activity: DesignEditorActivity, bitmap: Bitmap?) {
        val ids = activity.backgroundTargetIds

        if (bitmap != null) {
            // run yields null on success or the caught throwable, so the single check below covers
            // every failure.
            val e = video.run {
                try {
                    val f = File(activity.cacheDir, "video_thumb.jpg")

                    FileOutputStream(f).use {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it)
                    }

                    thumbUrl = Logger.fileUri(f).toString()

                    activity.replaceVideoWith(flow ?: MediaPickingFlow.EDITOR_VIDEO, this)
                    null
                } catch (e: Throwable) {
                    Logger.logThrowable(6, e)
                    e
                }
            }

            if (e != null) {
                ids?.remove(replaceId)
                activity.confirmExit(false)
                activity.updateToolbarButtons()
            }
        } else {
            // A null bitmap is handled like a failure: the id leaves backgroundTargetIds and exit
            // and toolbar state are reset.
            ids?.remove(replaceId)
            activity.confirmExit(false)
            activity.updateToolbarButtons()
        }
    }
}
