/*
 * Runs up to two fetches together, then puts the given assets on the logos-or-icons holder. If any
 * fetch reported an error, it reloads the content.
 */
package com.dorderio.app.fragments.library

import com.dorderio.app.model.AssetBase
import com.dorderio.app.model.cachedIconAssets
import com.dorderio.app.model.cachedLogoAssets
import com.dorderio.app.utilities.isNotLoggedIn
import com.dorderio.core.util.runAll

suspend fun BrandKitElementsWithPlaceholders<*>.logoAssetsLoaded(
    holder: BrandKitElementsWithPlaceholders<*>.LogosOrIconsViewHolder,
    assets: Map<Long, AssetBase>
) {
    // A null entry skips that request
    val fetchLogos = context.cachedLogoAssets[0L] != null || !isNotLoggedIn()
    val fetchIcons = context.cachedIconAssets[0L] != null || !isNotLoggedIn()

    // Asks for the first page of up to 100 items, the same page size passed to fetchLogoPage.
    val logosUrl = BrandKitAssetType.LOGO.url(context.companyId) + "?limit=100&first=0"
    // A slot is null when its flag is true. Each request runs only when its cache entry at 0L is
    // null and isNotLoggedIn() holds.
    val errors = runAll(
        if (fetchLogos) null else fetchLogoCache,
        if (fetchIcons) null else fetchLogoPage(logosUrl, 100)
    )

    BrandKitElementsWithPlaceholders.LogosOrIconsViewHolder.setAssets(holder, assets)

    if (errors.isNotEmpty())
        refreshContent()
}
