/*
 * Picasso request modifier that sizes a thumbnail request and, for non-background elements, adds a
 * crop transformation. The flip and rotation arguments are worked out from the thumbnail state and
 * the element's current flip flags and rotation.
 */
package com.dorderio.app.fragments.editor

import com.dorderio.app.model.EditorElement
import com.dorderio.app.model.ElementType
import com.dorderio.app.model.ThumbState
import com.dorderio.core.base.recycler.Recycler
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.util.applyDefaults
import com.dorderio.core.base.screenSize as displaySize
import com.squareup.picasso.RequestCreator

internal class ResizeAndCropThumbnail(private val holder: Layers.ViewHolder, private val item: EditorElement, private val state: ThumbState, private val layers: Layers) : (Recycler<EditorElement>, RequestCreator) -> Unit {
    override fun invoke(loadImage: Recycler<EditorElement>, it: RequestCreator) {
        val size = holder.thumbSize().toInt()
        // The bounds are the thumbnail size wide by the screen height tall, and centerInside keeps
        // the aspect ratio inside them. The cast throws if the recycler's fragment is not a
        // ScreenFragment.
        it.resize(size, (loadImage.fragment as ScreenFragment).run { displaySize.y }).centerInside().applyDefaults()

        if (item.type != ElementType.background) {
            holder.run {
                item.cropTransformation(
                    state.needsHorizontalFlip(item.flippedHorizontally),
                    state.needsVerticalFlip(item.flippedVertically),
                    state.rotationDelta(layers.rotationOf(item))
                )
            }?.let { p -> it.transform(p) }
        }
    }
}
