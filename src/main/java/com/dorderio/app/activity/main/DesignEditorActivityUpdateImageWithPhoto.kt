/*
 * Background task that turns a picked photo into a base64 thumbnail for the editor. It resizes the
 * photo to a file, adds the upload id to backgroundTargetIds and refreshes the editor. Then it
 * encodes and deletes the file and passes the string to DesignEditorActivityUpdatePhotoElement,
 * sending each UI step through asyncContext.uiThread.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.activity.MediaPickingFlow
import com.dorderio.app.model.Media
import com.dorderio.app.network.EditorUploader
import com.dorderio.app.utilities.cacheKey
import com.dorderio.app.utilities.toBase64
import com.dorderio.core.util.Logger
import com.dorderio.core.util.AsyncContext
import com.dorderio.core.util.uiThread

class DesignEditorActivityUpdateImageWithPhoto(
    private val photo: Media,
    private val base64UploadId: String,
    private val flow: MediaPickingFlow?,
    private val justLicensed: Boolean
) : (AsyncContext<DesignEditorActivity>) -> Unit {
    override fun invoke(asyncContext: AsyncContext<DesignEditorActivity>) {
        val ref = asyncContext.weakRef
        try {
            // Stops silently if the activity has already been released.
            val file = EditorUploader.resizePhoto(ref.get() ?: return, photo, EditorUploader.PhotoResizingLogic.Base64Thumb, "transient" + photo.cacheKey())
            if (file == null || !file.exists()) {
                asyncContext.uiThread(DesignEditorActivityFileMissingToast)
                return
            }

            ref.get()?.backgroundTargetIds?.add(base64UploadId)

            asyncContext.uiThread(DesignEditorActivityRefreshEditor)

            val base64 = file.toBase64()
            // The file is deleted once encoded, so only the base64 string is carried on.
            file.delete()

            asyncContext.uiThread(DesignEditorActivityUpdatePhotoElement(flow, photo, base64, justLicensed, base64UploadId))
        } catch (e: Throwable) {
            Logger.logException(Exception("update image with photo failed", e))
            val activity = ref.get()
            // Toolbar and exit state are reset only when this task's id was still registered and
            // gets removed here.
            asyncContext.uiThread(DesignEditorActivityReportPhotoError(
                activity?.backgroundTargetIds?.remove(base64UploadId) == true, e))
        }
    }
}
