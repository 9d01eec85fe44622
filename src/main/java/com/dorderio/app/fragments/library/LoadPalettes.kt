/*
 * Fetches palette assets the same way: a failed fetch sets the shared error flag, but palettes are
 * still marked loaded so the completion check can show the error.
 */
package com.dorderio.app.fragments.library

import kotlin.jvm.internal.Ref

suspend fun BrandKitElementsWithPlaceholders<*>.loadPalettes(
    colorsLoaded: Ref.BooleanRef, palettesLoaded: Ref.BooleanRef, error: Ref.BooleanRef,
    holder: BrandKitElementsWithPlaceholders<*>.PalettesViewHolder
) {
    if (!repository.fetchAssets(brandKitContext, BrandKitAssetType.PALETTE, activity).isSuccess())
        error.element = true
    palettesLoaded.element = true
    notifyPalettesCompletion(colorsLoaded, palettesLoaded, error, holder)
}
