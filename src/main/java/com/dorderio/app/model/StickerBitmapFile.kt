package com.dorderio.app.model

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import com.dorderio.app.widget.stickerView.Sticker
import com.dorderio.core.base.getCacheDirectory
import com.dorderio.core.util.ioDispatcher
import com.dorderio.core.util.logWarning
import com.dorderio.core.util.mainDispatcher
import com.dorderio.core.util.withDispatcher
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.withContext

internal suspend fun stickerBitmapFile(
    element: EditorElement, staticTarget: StickerElements.StaticTarget, callback: suspend (Context, File?) -> Unit,
    caller: Context, sticker: Sticker?
) {
    // Cleared before serialising, so the id never affects the JSON hash that names the cache file.
    element.id = ""

    val cacheFile = withDispatcher(ioDispatcher()) {
        val elementJsonString = StickerElements.ElementJson.toJson(element).toString()
        // Equal element JSON always maps to the same cache file name.
        val file = File(getCacheDirectory(), "${elementJsonString.hashCode()}.png")

        if (sticker != null) {
            val bitmap = Bitmap.createBitmap(staticTarget.width, staticTarget.height, Bitmap.Config.ARGB_8888)

            try {
                val canvas = Canvas(bitmap)
                sticker.draw(canvas)
                FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            } finally {
                // Runs even if draw or compress throws, freeing the bitmap's pixels.
                bitmap.recycle()
            }
        }

        // With a null sticker, an earlier cached file is still returned; otherwise null.
        if (!file.exists()) {
            logWarning("Unable to get bitmap for element $elementJsonString")
            null
        } else {
            file
        }
    }

    // The callback always runs on the main dispatcher, even when the file is null.
    withContext(mainDispatcher()) {
        callback(caller, cacheFile)
    }
}
