/*
 * Builds an image-picking chooser that always offers gallery selection and adds camera capture
 * only when the device has a camera and the CAMERA permission is granted. The finished intent is
 * passed to the callback on the main dispatcher.
 */
package com.dorderio.core.util

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Parcelable
import android.provider.MediaStore
import androidx.annotation.StringRes
import com.dorderio.core.base.toView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.fromCameraAndGallery(context: Context, @StringRes titleId: Int, callback: (Intent) -> Unit) {
    val captureIntents =
        if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY) && context.hasPermission(Manifest.permission.CAMERA))
            // Above Q one generic capture intent is enough; at or below Q each activity that
            // resolves ACTION_IMAGE_CAPTURE gets its own explicit copy, so each shows as a
            // separate chooser entry.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q)
                listOf(ImageProvider.captureIntent())
            else {
                context.packageManager.queryIntentActivities(Intent(MediaStore.ACTION_IMAGE_CAPTURE), 0)
                    .map {
                        ImageProvider.captureIntent()
                            .setComponent(ComponentName(it.activityInfo.packageName, it.activityInfo.name))
                            .setPackage(it.activityInfo.packageName)
                    }
            }
        else
            emptyList<Intent>()

    // With no capture options (no camera, no permission, or no matching activity), the plain
    // gallery chooser is used instead.
    val intent = if (captureIntents.isNotEmpty())
        Intent.createChooser(ImageProvider.galleryIntent(), titleId.toView())
            .putExtra(Intent.EXTRA_INITIAL_INTENTS, captureIntents.toTypedArray<Parcelable>())
    else
        ImageProvider.galleryChooser(titleId)

    // The callback runs on the main dispatcher, whatever dispatcher the caller used.
    withContext(mainDispatcher()) { callback(intent) }
}
