package com.dorderio.core.util

import com.dorderio.core.base.recycler.Recycler
import com.dorderio.core.base.screenSize
import com.squareup.picasso.RequestCreator

/** The width of one column of [recycler], less [paddingPx] on each side. */
fun columnWidthOf(recycler: Recycler<*>, paddingPx: Int): Int =
    ((recycler.recyclerView.width.takeIf { it > 0 } ?: screenSize.x) / recycler.spanCount.coerceAtLeast(1) - 2 * paddingPx).coerceAtLeast(1)

/** Loads the picture, whose size isn't known yet, at the width of a column of [recycler], at its own proportions. */
fun RequestCreator.loadPlaceholder(recycler: Recycler<*>, maxWidthPx: Int = 0): RequestCreator =
    resize(columnWidthOf(recycler, maxWidthPx), 0).onlyScaleDown()

fun RequestCreator.resizeToFit(recycler: Recycler<*>, horizontalPadding: Int = 0): RequestCreator = loadPlaceholder(recycler, horizontalPadding)

fun RequestCreator.fitToWidth(recycler: Recycler<*>, horizontalFillPadding: Int = 0): RequestCreator = loadPlaceholder(recycler, horizontalFillPadding)
