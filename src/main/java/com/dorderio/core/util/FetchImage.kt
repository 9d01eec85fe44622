/*
 * Turns a picker or camera result intent into an ImageInfo, then dismisses the progress dialog and
 * passes the result on the UI thread. Camera-style results go through imageFromIntent and shared
 * or picked URIs through imageFromUri. If the activity reference has cleared, it returns without
 * calling action.
 */
package com.dorderio.core.util

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.provider.MediaStore
import android.util.Log
import com.dorderio.core.util.ImageProvider.Companion.ImageInfo
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException

suspend fun AsyncContext<Activity>.fetchImage(intent: Intent?, progressRef: WeakReference<Dialog>, action: (ImageInfo?) -> Unit) {
    try {
        var image: ImageInfo? = null
        // Set only when decoding a URI fails while read-images permission is held. It then
        // suppresses both the error log and the action call.
        var hadPermission = false

        val dataString = intent?.dataString

        // This branch takes camera-style results: a null intent, a capture action, or a data
        // string that is a prefix of ImageProvider.contentUri.
        if (intent == null || intent.action == MediaStore.ACTION_IMAGE_CAPTURE || dataString != null && ImageProvider.contentUri.toString().startsWith(dataString)) {
            val ctx = weakRef.get() ?: return

            image = ImageProvider.imageFromIntent(ctx, intent)
        } else if (intent.data != null || intent.hasExtra(Intent.EXTRA_STREAM)) {
            // If imageUri() returns null here, the NPE is caught below and reported to action as
            // null.
            val imageUri = intent.imageUri()!!
            val ctx = weakRef.get() ?: return

            image = ImageProvider.imageFromUri(imageUri, ctx)

            // The activity is looked up again before checking the permission
            if (image == null && (weakRef.get() ?: return).hasPermission(AppPermissions.Media.readImages))
                hadPermission = true
        } else if (intent.action == null) {
            val ctx = weakRef.get() ?: return

            image = ImageProvider.imageFromIntent(ctx, intent)
        }

        if (image != null) {
            weakRef.get()?.sendToKaizenIfPermitted(image.text)
        } else if (!hadPermission) {
            logError(Exception("Failed to create image from intent ${intent?.toStringExplained()}"))
        }

        // The result is delivered only if the dialog is still referenced and showing; otherwise it
        // is silently dropped.
        progressRef.get()?.let {
            if (it.isShowing) {
                onUiThread {
                    progressRef.get()?.dismiss()
                    if (!hadPermission) action(image)
                }
            }
        }
    } catch (e: Throwable) {
        // Cancellation is rethrown so the coroutine stops; any other failure is logged and
        // reported as a null image.
        if (e is CancellationException)
            throw e
        else
            logException(Log.ERROR, e)

        progressRef.get()?.let {
            if (it.isShowing) {
                onUiThread {
                    progressRef.get()?.dismiss()
                    action(null)
                }
            }
        }
    }
}
