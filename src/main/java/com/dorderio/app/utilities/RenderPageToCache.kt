/*
 * Renders one page of a project's PDF to a bitmap and saves it to a cache file at the requested
 * quality. The page is opened and rendered only when the project file exists and the annotator and
 * viewer conditions allow it. Any failure or skip leaves the cache untouched. Without an
 * annotator, the render is drawn over a white background before it is saved, and every
 * intermediate bitmap is recycled.
 */
package com.dorderio.app.utilities

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import com.dorderio.app.model.Project
import com.dorderio.core.util.useSuspending
import java.io.File
import kotlin.math.roundToInt

internal suspend fun renderPageToCache(project: Project, inViewer: Boolean, context: Context, stillRelevant: (() -> Boolean)?,
                                       cache: File, size: RenderSize, page: Int) {
    // For a 600 by 800 page and a size.width of 300, the bitmap is 300 by 400. The multiplication
    // happens before the integer division, so the rounding only applies to the final result.
    val renderPage: suspend (PdfDocument) -> Bitmap? = { document ->
        val pageWidth = project.pages[page].width.roundToInt()
        val pageHeight = project.pages[page].height.roundToInt()
        val width = size.width
        // Height follows the page's aspect ratio for the requested width
        document.renderBitmap(page, width, pageHeight * width / pageWidth, backgroundColor = -1)
    }

    val file = File(project.path)
    val output = if (file.exists()) {
        // The page is rendered when there is no annotator, when the render is outside the viewer,
        // or when the project's own document is still open. Otherwise the output is null.
        if (!hasAnnotator() || !inViewer || project.pdfDocument?.isClosed == false) {
            val open = context.openDocument(file, project.password, project)

            // Relevance is checked after the document has been opened. A null callback means the
            // page is always rendered.
            if (stillRelevant == null || stillRelevant()) {
                // When the project's document is open, the result is rendered straight from the
                // opened document. Otherwise the render runs inside useSuspending.
                if (open != null && project.pdfDocument?.isClosed == false) {
                    renderPage(open)
                } else {
                    open?.let {
                        it.useSuspending { document ->
                            renderPage(document)
                        }
                    }
                }
            } else
                null
        } else {
            null
        }
    } else {
        null
    }

    if (output != null) {
        try {
            // With an annotator, the raw render is saved as is. Otherwise, transparent areas
            // become white through the copy below.
            val bitmap = if (hasAnnotator()) {
                output
            } else {
                Bitmap.createBitmap(output.width, output.height, output.config).apply {
                    try {
                        val canvas = Canvas(this)
                        canvas.drawColor(Color.WHITE)
                        canvas.drawBitmap(output, 0f, 0f, null)
                        output.recycle()
                    } catch (e: Throwable) {
                        // If compositing fails, the new copy is freed and the error is passed on
                        // to the caller.
                        recycle()
                        throw e
                    }
                }
            }

            try {
                cache.parentFile?.mkdirs()
                // The cache file must have a parent directory. The file is written under its own
                // name inside that directory.
                bitmap.saveToFile(cache.name, cache.parentFile!!, size.quality)
            } finally {
                bitmap.recycle()
            }
        } finally {
            output.recycle()
        }
    }
}
