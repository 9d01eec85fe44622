/*
 * Fetches color assets for the brand kit context and sets the shared error flag if the fetch
 * fails. It marks colors as loaded even on failure, then runs the completion check.
 */
package com.dorderio.app.fragments.library

import kotlin.jvm.internal.Ref

suspend fun BrandKitElementsWithPlaceholders<*>.loadColors(
    colorsLoaded: Ref.BooleanRef, palettesLoaded: Ref.BooleanRef, error: Ref.BooleanRef,
    holder: BrandKitElementsWithPlaceholders<*>.PalettesViewHolder
) {
    if (!repository.fetchAssets(brandKitContext, BrandKitAssetType.COLOR, activity).isSuccess())
        error.element = true
    colorsLoaded.element = true
    notifyPalettesCompletion(colorsLoaded, palettesLoaded, error, holder)
}
