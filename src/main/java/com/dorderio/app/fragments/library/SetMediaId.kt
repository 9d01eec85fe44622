/*
 * Callback that copies the media's mediaId onto a brand kit element.
 */
package com.dorderio.app.fragments.library

import com.dorderio.app.model.Media
import com.dorderio.app.model.BrandKitElement

internal class SetMediaId(private val media: Media) : (BrandKitElement) -> Unit {
    override fun invoke(element: BrandKitElement) {
        element.mediaId = media.mediaId
    }
}
