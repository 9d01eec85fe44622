package com.dorderio.app.fragments.template

import com.dorderio.app.fragments.library.BrandKitContext
import com.dorderio.app.model.BrandKitFont
import com.dorderio.app.model.cachedFonts
import com.dorderio.app.network.Repository

/**
 * The brand kit fonts that [brandKitContext] sets for the placeholder [keys] ("font_primary" ...),
 * each with its key; a key without a font is left out. Null while the brand kit's fonts aren't
 * loaded.
 */
internal fun Repository.brandkitFontList(keys: List<String>, brandKitContext: BrandKitContext): List<Pair<String, BrandKitFont>>? {
    val fonts = cachedFonts(brandKitContext) ?: return null
    return keys.mapNotNull { key ->
        val contentId = brandKitContext.getContent(key)?.contentId ?: return@mapNotNull null
        fonts.firstOrNull { it.id == contentId }?.let { key to it }
    }
}
