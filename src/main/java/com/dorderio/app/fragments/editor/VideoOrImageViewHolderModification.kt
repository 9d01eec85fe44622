/*
 * Configures each image request for a part. It sizes the request to the part's area within the
 * editor, rounds corners by 12 dp, pads by 24 dp, and applies the part's crop when one is defined.
 */
package com.dorderio.app.fragments.editor

import com.dorderio.app.model.VideoPart
import com.dorderio.app.utilities.sizeRequest
import com.dorderio.core.base.dpToPx
import com.dorderio.core.base.dpToPxInt
import com.dorderio.core.base.recycler.Recycler
import com.squareup.picasso.RequestCreator

internal class VideoOrImageViewHolderModification(
    private val item: VideoPart
) : (Recycler<VideoPart>, RequestCreator) -> Unit {
    override fun invoke(recycler: Recycler<VideoPart>, request: RequestCreator) {
        configureRequest(recycler, request)
    }

    private fun configureRequest(recycler: Recycler<VideoPart>, request: RequestCreator) {
        // The recycler must be a VideoParts; any other Recycler throws a ClassCastException here.
        val editorSize = item.sizeIn((recycler as VideoParts).editorSize())

        request.sizeRequest(editorSize, recycler, cornerRadius = dpToPxInt(12), padding = dpToPx(24).toInt())

        // Crop the loaded image to the part's visible area, if it has one
        item.cropTransformation(editorSize)?.let { request.transform(it) }
    }
}
