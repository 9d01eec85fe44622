/*
 * Builds an intent for picking a video from the gallery and, when the device has a camera and
 * CAMERA permission is granted, adds capture options. It then passes that intent to the callback
 * on the UI dispatcher through FromCameraAndGalleryInnerCoroutine.
 */
package com.dorderio.core.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Parcelable
import android.provider.MediaStore
import com.dorderio.core.base.getString2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

internal class FromCameraAndGalleryCoroutine(
    private val context: Context,
    private val titleId: Int,
    private val callback: (Intent) -> Unit
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        var extraIntents: List<Intent> = listOf()

        if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY) && hasPermission(context,
                android.Manifest.permission.CAMERA)) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) // Only the plain capture intent above Android 10
                extraIntents = listOf(VideoProvider.createCaptureIntent())
            else {
                // One capture intent per activity that resolves ACTION_VIDEO_CAPTURE, pinned to
                // its package and component; two camera apps give two entries.
                extraIntents = context.packageManager.queryIntentActivities(Intent(MediaStore.ACTION_VIDEO_CAPTURE), 0).mapTo(mutableListOf()) {
                    VideoProvider.createCaptureIntent().setComponent(
                        ComponentName(it.activityInfo.packageName, it.activityInfo.name)
                    ).setPackage(it.activityInfo.packageName)
                }
            }
        }

        // With capture options, a chooser over the gallery intent lists them as
        // EXTRA_INITIAL_INTENTS. With none (no camera, no permission, or nothing resolved) it
        // falls back to the titled gallery intent.
        val fromGallery =
            if (extraIntents.isNotEmpty()) {
                Intent.createChooser(VideoProvider.createGalleryIntent(), getString2(titleId))
                    .putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents.toTypedArray<Parcelable>())
            } else {
                VideoProvider.createGalleryIntentWithTitle(titleId)
            }

        // The callback runs on the UI dispatcher, while the intents above are built on the
        // caller's dispatcher.
        withContext(uiDispatcher()) {
            FromCameraAndGalleryInnerCoroutine(callback, fromGallery!!)(this)
        }
    }
}
