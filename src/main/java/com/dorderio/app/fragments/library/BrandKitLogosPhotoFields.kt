/*
 * Copies a media item's URL onto a logo and sets its type code to 2 for an svg extension,
 * otherwise to 1.
 */
package com.dorderio.app.fragments.library

import com.dorderio.app.model.BrandKitLogo
import com.dorderio.app.model.Media

internal class BrandKitLogosPhotoFields(private val photo: Media) : (BrandKitLogo) -> Unit {
    override fun invoke(logo: BrandKitLogo) =
        applyPhotoFields(logo)

    fun applyPhotoFields(it: BrandKitLogo) {
        it.typeCode = if (photo.confirmedExtension == "svg") 2 else 1
        it.url = photo.url
    }
}
