/*
 * Fetches PALETTE assets from assetRepository for secondaryBrandKitContext; a null context skips
 * the fetch and yields null.
 */
package com.dorderio.app.fragments.editor

import com.dorderio.app.fragments.library.BrandKitAssetType

suspend fun PullOutColorPicker.fetchPaletteAssetsFromPicker() = secondaryBrandKitContext?.let {
    assetRepository.fetchAssets(it, BrandKitAssetType.PALETTE, activity, forceRefresh = true)
}
