/*
 * Fetches every palette of the brand kit on a background dispatcher, then back on the caller's
 * context stops loading and either reloads the holder or shows the empty state.
 */
package com.dorderio.app.fragments.library

import com.dorderio.core.util.getBackgroundDispatcher
import kotlinx.coroutines.withContext

suspend fun BrandKitElementsWithPlaceholders<*>.PalettesViewHolder.loadSeeAllPalettes(placeholders: BrandKitElementsWithPlaceholders<*>) {
    withContext(getBackgroundDispatcher()) {
        placeholders.repository.fetchAssets(placeholders.brandKitContext, BrandKitAssetType.PALETTE, placeholders.activity)
    }.let { result ->
        setLoading(false)

        if (result.isSuccess())
            reload(true)
        else
            placeholders.setEmpty()
    }
}
