/*
 * Picasso request modifier that adds the element's crop transformation, with recycle enabled, to
 * every element type except background. If cropTransformation returns null, the request stays
 * unchanged.
 */
package com.dorderio.app.fragments.editor

import com.dorderio.app.model.EditorElement
import com.dorderio.app.model.ElementType
import com.dorderio.core.base.recycler.Recycler
import com.squareup.picasso.RequestCreator

internal class ImagePlaceholderTransform(private val item: EditorElement, private val holder: Layers.ViewHolder) : (Recycler<EditorElement>, RequestCreator) -> Unit {
    override fun invoke(loadImage: Recycler<EditorElement>, it: RequestCreator) {
        if (item.type != ElementType.background)
            holder.run { item.cropTransformation(false, false, recycle = true) }?.let { p -> it.transform(p) }
    }
}
