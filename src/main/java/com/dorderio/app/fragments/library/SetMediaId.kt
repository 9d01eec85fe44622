package com.dorderio.app.fragments.library

import com.dorderio.app.model.Media
import com.dorderio.app.model.BrandKitElement2

/**
 * Copies the media id onto the element, overwriting any earlier value.
 */
internal class SetMediaId(private val media: Media) : (BrandKitElement2) -> Unit {
    override fun invoke(element: BrandKitElement2) {
        element.mediaId = media.mediaId
    }
}
