package com.dorderio.app.activity

import com.dorderio.app.fragments.library.BrandKitContext
import com.dorderio.app.model.BrandKitFont
import com.dorderio.app.model.GoogleFont
import com.dorderio.app.model.brandKitFonts

// A font counts as in the brand kit when the first brand kit font of its family holds all of its variants
fun checkFontsInBrandKit(fontsToCheck: List<GoogleFont>, brandKitContext: BrandKitContext) {
    fontsToCheck.forEach { font ->
        font.updateBrandKit(
            brandKitContext,
            brandKitFonts(brandKitContext)?.firstOrNull { it.family == font.family() }?.let {
                // Extra variants in the kit are fine.
                it.files.map { it.variant }.containsAll(font.variants())
            } == true
        )
    }
}
