package com.dorderio.app.utilities

import android.app.Activity
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.dorderio.app.model.Event
import com.dorderio.app.model.Project
import com.dorderio.app.model.Size
import com.dorderio.core.base.Pager
import com.squareup.picasso.RequestCreator
import kotlinx.coroutines.CoroutineScope

/**
 * The size of a page of [size] drawn whole inside the fragment's view, less the padding, in the page's
 * proportions; 0 by 0 while the view has no size yet.
 */
fun Fragment.getFittedSize(size: Size, horizontalPadding: Int = 0, verticalPadding: Int = 0): Size {
    val boxWidth = (view?.width ?: 0) - horizontalPadding
    val boxHeight = (view?.height ?: 0) - verticalPadding
    if (boxWidth <= 0 || boxHeight <= 0 || size.width <= 0 || size.height <= 0) return Size(0, 0)
    val scale = minOf(boxWidth.toFloat() / size.width, boxHeight.toFloat() / size.height)
    return Size((size.width * scale).toInt(), (size.height * scale).toInt())
}

/** A placeholder of [size] in [color], shown while the page of that size loads. */
fun android.content.Context?.fitRenderSize(size: Size, color: Int): Drawable = sizedPlaceholder(this, size, color)

/**
 * Renders page [index] of the raw PDF [project] at [size] into [thumb]; without [reuseCache] an earlier
 * render is made afresh. [importFailsafe] sets up the request, told whether the render failed.
 */
fun Activity.loadPdfPage(
    project: Project, index: Int, thumb: ImageView, size: RenderSize, reuseCache: Boolean, lifecycleScope: CoroutineScope,
    isCurrentImage: () -> Boolean, importFailsafe: (RequestCreator, Boolean) -> Unit
) {
    if (!reuseCache) pdfPageFile(project, index, size).delete()
    renderThumbnail(project, index, thumb, size, lifecycleScope, isCurrentImage, importFailsafe)
}

/** Asks the editor that pages through a PDF to show its PDF tools, when they are enabled. */
fun Pager.showPdfTools() {
    if (isPdfToolsEnabled()) Event("cmdShowPdfTools").post()
}
