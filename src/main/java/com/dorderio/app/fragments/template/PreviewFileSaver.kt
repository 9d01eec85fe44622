/*
 * Saves a bitmap as a PNG at quality 100 in the template PNG cache and returns a Uri to that file,
 * writing through useSuspending on the background dispatcher.
 */
package com.dorderio.app.fragments.template

import android.graphics.Bitmap
import android.net.Uri
import com.dorderio.app.model.ThumbnailInfo
import com.dorderio.app.model.Template
import com.dorderio.core.util.backgroundDispatcher
import com.dorderio.core.util.fileToUri
import com.dorderio.core.util.useSuspending
import java.io.File
import java.io.FileOutputStream

class PreviewFileSaver(val generatedTemplates: GeneratedTemplates, val template: Template, val position: Int, val bitmap: Bitmap) {
    suspend fun invoke(): Uri {
        val templateDir = Template.pngCacheDir()
        // With item ids the file is named after the thumbnail at position, so each item gets its
        // own PNG; otherwise the template id is used.
        val uniqueId = if (generatedTemplates.hasItemIds()) (template.items[position] as ThumbnailInfo).id else template.id
        val cacheFile = File(templateDir, "$uniqueId.png")
        FileOutputStream(cacheFile).useSuspending(backgroundDispatcher()) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        }

        return cacheFile.fileToUri()
    }
}
