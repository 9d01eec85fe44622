package com.dorderio.app.utilities

import android.app.Activity
import android.widget.ImageView
import com.dorderio.app.model.Project
import com.dorderio.core.util.loadFile
import com.squareup.picasso.RequestCreator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Shows page [index] of a raw PDF [project] in [target]: the page is rendered [size] wide into the
 * cache folder off the main thread, then loaded with [modify] (its flag tells whether the rendering
 * failed). Nothing is shown once [isStillBound] turns false, or while no document is open.
 */
fun Activity.renderThumbnail(
    project: Project, index: Int, target: ImageView, size: RenderSize, scope: CoroutineScope,
    isStillBound: () -> Boolean, modify: (RequestCreator, Boolean) -> Unit
) {
    val document = project.pdfDocument?.takeUnless { it.isClosed } ?: return
    val out = pdfPageFile(project, index, size)
    scope.launch {
        val file = withContext(Dispatchers.IO) { runCatching { document.renderPage(index, size, out) }.getOrNull() }
        if (!isStillBound()) return@launch
        loadFile(file).also { modify(it, file == null) }.into(target)
    }
}

/** Where page [index] of a raw PDF [project] is kept drawn [size] wide: named by its file, as a raw PDF has no id. */
fun Activity.pdfPageFile(project: Project, index: Int, size: RenderSize) = File(cacheDir, "pdf_pages/${fileNameFromUrl(project.projectUrl)}_${index}_${size.name}.jpg")
