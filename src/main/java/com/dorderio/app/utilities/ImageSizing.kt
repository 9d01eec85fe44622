package com.dorderio.app.utilities

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import com.dorderio.app.model.Size
import com.dorderio.core.base.recycler.Recycler
import com.squareup.picasso.RequestCreator
import kotlin.math.max
import kotlin.math.min

/** A plain block of [color] as large as [size], shown while an image of that size loads. */
fun sizedPlaceholder(context: Context?, size: Size, color: Int = 0xFFE0E0E0.toInt()): Drawable =
    GradientDrawable().apply {
        setColor(color)
        setSize(size.width, size.height)
    }

/** [size] scaled, aspect kept, to fit inside [bounds]; an empty size stays empty. */
fun scaleToFit(size: Size, bounds: Size): Size {
    if (size.width <= 0 || size.height <= 0)
        return Size(0, 0)
    val scale = min(bounds.width.toDouble() / size.width, bounds.height.toDouble() / size.height)
    return Size(size.width * scale, size.height * scale)
}

/**
 * [size] scaled to fit one column of the list, less [spacingVertical] in height; its longer side is
 * at least [minSize]. Before the list is laid out, or for an empty size, the result is empty.
 */
fun Recycler<*>.scaleToFit(size: Size, spacingVertical: Int = 0, minSize: Int = 0): Size {
    val rv = recyclerView
    val columnWidth = (rv.width - rv.paddingLeft - rv.paddingRight) / max(spanCount, 1)
    if (columnWidth <= 0 || size.width <= 0 || size.height <= 0)
        return Size(0, 0)
    val fitted = scaleToFit(size, Size(columnWidth, max(rv.height - rv.paddingTop - rv.paddingBottom - spacingVertical, minSize)))
    val longer = max(fitted.width, fitted.height)
    return if (longer in 1 until minSize) Size(fitted.width * minSize.toDouble() / longer, fitted.height * minSize.toDouble() / longer) else fitted
}

/** [size] scaled down, aspect kept, so that neither side exceeds the longer side of the screen; a smaller size stays. */
fun boundedSize(context: Context, size: Size): Size {
    val metrics = context.resources.displayMetrics
    val longest = max(metrics.widthPixels, metrics.heightPixels)
    return if (size.width <= longest && size.height <= longest) size else scaleToFit(size, Size(longest, longest))
}

/** Loads the picture at most at [size], scaled down only. */
fun RequestCreator.resizeKeepingAspectRatio(size: Size): RequestCreator =
    resize(max(1, size.width), max(1, size.height)).onlyScaleDown()
