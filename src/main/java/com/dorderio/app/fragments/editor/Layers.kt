package com.dorderio.app.fragments.editor

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.view.View
import com.dorderio.app.model.EditorElement
import com.dorderio.core.util.dispatchThrowable
import com.dorderio.core.util.logVerbose
import com.dorderio.core.util.mainDispatcher
import com.dorderio.core.util.useSuspending
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext

class Layers {

    class ViewHolder(view: View) : RecyclerViewHolder<EditorElement>(view) {
        private suspend fun bindImageThumbnail(thumbnail: String, thumbFile: File, item: EditorElement, position: Int) {
            try {
                // With no comma, indexOf gives -1, so the whole string is decoded; a data URI
                // loses its header.
                val base64 = thumbnail.substring(thumbnail.indexOf(',') + 1)
                logVerbose("base64 substring: $base64")

                val bytes = Base64.decode(base64, 0)
                val bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)

                // decodeByteArray returns null for undecodable bytes; then nothing is written, but
                // the null result is still bound.
                if (bmp != null)
                    FileOutputStream(thumbFile).useSuspending { stream ->
                        if (bmp.compress(Bitmap.CompressFormat.PNG, 100, stream))
                            item.thumbUrl = "<data>"
                    }

                withContext(mainDispatcher) {
                    bindImageResult(position, this@ViewHolder, bmp, item, thumbFile)
                }
            } catch (e: Throwable) {
                // Cancellation must propagate rather than be reported as a failure.
                if (e is CancellationException) throw e
                dispatchThrowable(3, e)

                withContext(mainDispatcher) {
                    // The holder may have been recycled for another item, so views are touched
                    // only while it still shows this position.
                    if (position == bindingAdapterPosition) {
                        if (thumbnail.startsWith("data:")) {
                            item.thumbUrl = "failed"
                            notifyThumbnailChanged(position, item)
                        } else {
                            thumb.alpha = 1f
                            thumb.setImageDrawable(null)
                        }
                    }
                }
            }
        }

    }

}
