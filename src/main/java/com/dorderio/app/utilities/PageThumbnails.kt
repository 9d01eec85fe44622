package com.dorderio.app.utilities

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.widget.ImageView
import com.dorderio.app.model.Project
import com.dorderio.app.model.ProjectPage
import com.dorderio.core.base.accentColor
import com.dorderio.core.base.recycler.Recycler
import com.dorderio.core.base.recycler.context
import com.dorderio.core.util.ioDispatcher
import com.dorderio.core.util.mainDispatcher
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import com.squareup.picasso.Transformation
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Renders page [page] of the raw PDF [project] at [rendererSize] into the cache (once) and loads it into [target]
 * while [continueRendering] holds; [onResult] styles the request first and is told whether rendering failed.
 */
fun Context.renderPageThumbnail(
    project: Project, page: Int, target: ImageView, rendererSize: RenderSize, scope: CoroutineScope,
    continueRendering: () -> Boolean, onResult: (RequestCreator, Boolean) -> Unit
) {
    val cache = File(cacheDir, "pageThumbnails/${project.projectId}_${page}_${rendererSize.name}.jpg")
    scope.launch(ioDispatcher) {
        if (!cache.exists())
            runCatching { renderPageToCache(project, false, this@renderPageThumbnail, continueRendering, cache, rendererSize, page) }
        withContext(mainDispatcher) {
            if (!continueRendering()) return@withContext
            val request = Picasso.get().load(cache)
            onResult(request, !cache.exists())
            request.into(target)
        }
    }
}

/** Rounds the corners of a page's thumbnail by [cornerRadius]; [withSelectedFlair] frames it in the accent colour. */
fun RequestCreator.applyPageThumbnailStyle(page: ProjectPage, recycler: Recycler<*>, cornerRadius: Int, withSelectedFlair: Boolean): RequestCreator {
    stableKey("page_${page.id}_${page.modified}")
    transform(CornerRadiusTransform(cornerRadius))
    if (withSelectedFlair)
        transform(FrameTransform(recycler.context.accentColor, cornerRadius))
    return this
}

/** Draws a frame of [color] around the image, along corners rounded by [radius]. */
private class FrameTransform(private val color: Int, private val radius: Int) : Transformation {
    override fun transform(source: Bitmap): Bitmap {
        val output = source.copy(Bitmap.Config.ARGB_8888, true)
        val stroke = maxOf(2f, radius / 3f)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = stroke; this.color = this@FrameTransform.color }
        Canvas(output).drawRoundRect(RectF(stroke / 2, stroke / 2, output.width - stroke / 2, output.height - stroke / 2), radius.toFloat(), radius.toFloat(), paint)
        if (output != source) source.recycle()
        return output
    }

    override fun key(): String = "frame($color,$radius)"
}
