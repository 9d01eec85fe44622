package com.dorderio.app.utilities

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.dorderio.app.model.ProjectPage
import com.dorderio.app.model.Size
import com.dorderio.wattpadcovers.R
import com.dorderio.core.base.recycler.Recycler
import com.squareup.picasso.RequestCreator
import com.squareup.picasso.Transformation

/**
 * Loads the picture at [size] less [padding] on each side, whole inside it, with corners rounded by [cornerRadius];
 * a [recycler] that is gone gets no resize.
 */
fun RequestCreator.sizeRequest(size: Size, recycler: Recycler<*>, cornerRadius: Int = 0, padding: Int = 0): RequestCreator {
    if (recycler.isDestroyed()) return this
    val width = (size.width - 2 * padding).coerceAtLeast(1)
    val height = (size.height - 2 * padding).coerceAtLeast(1)
    resize(width, height).centerInside().onlyScaleDown()
    if (cornerRadius > 0) transform(RoundedCorners(cornerRadius.toFloat()))
    return this
}

/**
 * Sets up the thumbnail of [page]: as wide as a column of [recycler] in the page's proportions, corners rounded by
 * [cornerRadiusPx]; with [drawErrorIcon] a picture that fails shows the placeholder.
 */
fun RequestCreator.preparePage(page: ProjectPage, recycler: Recycler<*>, cornerRadiusPx: Int = 0, drawErrorIcon: Boolean = false): RequestCreator {
    recycler.loadSize(Size(page.width, page.height))?.let { sizeRequest(it, recycler, cornerRadiusPx) }
    if (drawErrorIcon) error(R.drawable.image_placeholder)
    return this
}

/** Rounds the corners of a picture by [radius] pixels. */
private class RoundedCorners(private val radius: Float) : Transformation {
    override fun key() = "rounded_$radius"

    override fun transform(source: Bitmap): Bitmap {
        val result = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP) }
        Canvas(result).drawRoundRect(RectF(0f, 0f, source.width.toFloat(), source.height.toFloat()), radius, radius, paint)
        source.recycle()
        return result
    }
}
