/*
 * Fixed catalogue of logo styles. Each entry has an id sent to the backend, a thumbnail file name
 * and a generated string resource for its label. No baseUrl is passed, so every tile uses the
 * default thumbnail host.
 */
package com.dorderio.multiplatform.feature.core.model

import dorderio.multiplatform.generated.resources.Res
import dorderio.multiplatform.generated.resources.bold
import dorderio.multiplatform.generated.resources.corporate
import dorderio.multiplatform.generated.resources.decorative
import dorderio.multiplatform.generated.resources.elegant
import dorderio.multiplatform.generated.resources.modern
import dorderio.multiplatform.generated.resources.vintage

/**
 * The styles offered for logos, in the order they are shown.
 */
object ArtStyleOptions {
    /**
     * Each thumbnail address is STYLE_THUMBNAIL_BASE_URL followed by the file name, so "modern"
     * loads that base plus "logo-style-modern.webp".
     */
    val styles: List<ArtStyle> = listOf(
        ArtStyle("modern", "logo-style-modern.webp", Res.string.modern),
        ArtStyle("corporate", "logo-style-corporate.webp", Res.string.corporate),
        ArtStyle("elegant", "logo-style-elegant.webp", Res.string.elegant),
        ArtStyle("bold", "logo-style-bold.webp", Res.string.bold),
        ArtStyle("decorative", "logo-style-decorative.webp", Res.string.decorative),
        ArtStyle("vintage", "logo-style-vintage.webp", Res.string.vintage),
    )
}
