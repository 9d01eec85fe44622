/*
 * Predicate true for any asset whose paletteId equals the stored palette's paletteId.
 */
package com.dorderio.app.fragments.library

import com.dorderio.app.model.Asset
import com.dorderio.app.model.BrandKitPalette

class SectionPaletteMatcher(private val palette: BrandKitPalette) : (Asset) -> Boolean {
    override fun invoke(it: Asset): Boolean = it.paletteId == palette.paletteId
}
