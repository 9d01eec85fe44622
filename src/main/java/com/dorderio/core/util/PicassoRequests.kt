package com.dorderio.core.util

import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.ImageView
import com.dorderio.core.R
import com.dorderio.core.base.recycler.Recycler
import com.squareup.picasso.RequestCreator
import kotlin.math.max

/** Loads the picture at [width] by [height] pixels. */
fun RequestCreator.picassoRequest(width: Number, height: Number): RequestCreator =
    resize(max(1, width.toInt()), max(1, height.toInt()))

/** Shows [placeholder] in the view until the picture is loaded. */
fun RequestCreator.loadInto(placeholder: Drawable): RequestCreator = placeholder(placeholder)

/** Shows [placeholder] until the picture is loaded and, with [drawErrorIcon], a broken-picture icon when it can't be. */
fun RequestCreator.loadInto(placeholder: Drawable, drawErrorIcon: Boolean): RequestCreator =
    placeholder(placeholder).let { if (drawErrorIcon) it.error(R.drawable.ic_broken_image_gray_24dp) else it }

/** Shows [drawable], when there is one, until the picture is loaded; with [noFade] the picture replaces it without fading in. */
fun RequestCreator.placeholder(drawable: Drawable?, noFade: Boolean): RequestCreator =
    (drawable?.let { placeholder(it) } ?: this).let { if (noFade) it.noFade() else it }

/** Loads a thumbnail as wide as a column of [recycler], less [padding] on each side, in its own proportions. */
fun RequestCreator.loadThumbnail(recycler: Recycler<*>, padding: Number = 0): RequestCreator {
    val width = recycler.recyclerView.width / max(1, recycler.spanCount) - 2 * padding.toInt()
    return if (width > 0) resize(width, 0).onlyScaleDown() else this
}

/** Lets the view take the size of its loaded picture, with [placeholder] behind its transparent parts. */
fun ImageView.setImageSized(placeholder: Drawable?) {
    adjustViewBounds = true
    layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
    background = placeholder
    requestLayout()
}

/** Keeps the picture within the width of [container], its padding aside, in its own proportions. */
fun ImageView.fitToContainer(container: android.view.View?) {
    val width = container?.let { it.width - it.paddingLeft - it.paddingRight }?.takeIf { it > 0 } ?: return
    adjustViewBounds = true
    maxWidth = width
}
