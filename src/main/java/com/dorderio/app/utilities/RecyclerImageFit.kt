package com.dorderio.app.utilities

import com.dorderio.app.model.Size
import com.dorderio.core.base.recycler.Recycler
import com.dorderio.core.util.columnWidthOf
import com.squareup.picasso.RequestCreator

/**
 * Loads the picture of [size] at the width of a column of [recycler] (less [maxWidthPx] on each side) and at the
 * proportions of [size]; [crop] fills that shape, else the whole picture is kept inside it.
 */
fun RequestCreator.fitToSize(size: Size, recycler: Recycler<*>, crop: Boolean = true, maxWidthPx: Int = 0): RequestCreator {
    val width = columnWidthOf(recycler, maxWidthPx)
    resize(width, (width.toLong() * size.height / size.width.coerceAtLeast(1)).toInt().coerceAtLeast(1))
    return if (crop) centerCrop() else centerInside()
}

fun RequestCreator.resizeToSize(size: Size, recycler: Recycler<*>, keepFullImage: Boolean = false, horizontalPadding: Int = 0): RequestCreator =
    fitToSize(size, recycler, !keepFullImage, horizontalPadding)
