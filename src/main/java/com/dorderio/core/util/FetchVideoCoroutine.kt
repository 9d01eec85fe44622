/*
 * Turns the intent returned by a video capture or pick into a video and hands the result back on
 * the UI side. invoke builds the video either from the intent itself or from a picked URI, then
 * passes its file to fileToUrl. While the progress dialog is still showing, it dismisses the
 * dialog and calls action inside scope.toast. Errors other than cancellation are logged and end in
 * action(null) under the same dialog check. If the weakly held activity is gone, invoke returns
 * early and never calls action.
 */
package com.dorderio.core.util

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.provider.MediaStore
import android.util.Log
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref

/** Parses the intent returned from the camera or a media picker and passes the resulting video, if any, to [action]. */
internal class FetchVideoCoroutine(
    private val data: Intent?,
    private val forceRealPath: Boolean,
    private val progressRef: WeakReference<Dialog>,
    private val action: (VideoProvider.Companion.Video?) -> Unit
) {
    suspend operator fun invoke(scope: AsyncContext<Activity>) {
        var err: Throwable? = null

        var video: VideoProvider.Companion.Video? = null
        // Holds the result of hasPermission for the camera; when true, the failure log below is
        // skipped.
        val permissionError = Ref.BooleanRef()

        try {
            when {
                // No intent, a capture action, or a data string contained in the provider's
                // contentUri string all build the video from the intent rather than from a picked
                // URI.
                data == null || data.action == MediaStore.ACTION_VIDEO_CAPTURE
                        || data.dataString?.let { VideoProvider.contentUri.toString().contains(it) } == true -> {
                    video =
                        VideoProvider.createFromIntent(scope.activity.get() ?: return, forceRealPath)
                }
                else -> {
                    // Without a data URI or EXTRA_STREAM, only an action-less intent falls back to
                    // createFromIntent; any other action yields null.
                    if (data.data == null && !data.hasExtra(Intent.EXTRA_STREAM)) {
                        video =
                            if (data.action == null)
                                VideoProvider.createFromIntent(scope.activity.get() ?: return, forceRealPath)
                            else null
                    } else {
                        // A null URI here throws, is caught below and ends in action(null).
                        video = VideoProvider.createFromUri(
                            data.uriFromPickedMedia()!!,
                            scope.activity.get() ?: return,
                            forceRealPath
                        )

                        if (video == null) {
                            val camera = Permission.CameraPermission

                            permissionError.element = hasPermission(scope.activity.get() ?: return, camera)
                        }
                    }
                }
            }

            if (video != null) {
                scope.activity.get()?.fileToUrl(video.file)
            } else if (!permissionError.element) {
                logError(Exception("Failed to create video from intent ${data?.toReadableString()}"))
            }

            // If the dialog was already dismissed, the result is dropped and action is never
            // called.
            if (progressRef.get()?.isShowing == true) {
                scope.toast {
                    progressRef.get()?.dismiss()
                    action(video)
                }
            }
        } catch (e: Throwable) {
            err = e
        }

        // Rethrown so that cancellation reaches the coroutine machinery instead of being reported
        // as a failure.
        if (err is CancellationException) throw err

        if (err != null) {
            log(Log.ERROR, err)
            if (progressRef.get()?.isShowing == true)
                scope.toast {
                    progressRef.get()?.dismiss()
                    action(null)
                }
        }
    }
}
