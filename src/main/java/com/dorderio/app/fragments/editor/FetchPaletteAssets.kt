/*
 * Fetches PALETTE assets for brandKitContext from repository, passing forceRefresh = true on every
 * call.
 */
package com.dorderio.app.fragments.editor

import com.dorderio.app.fragments.library.BrandKitAssetType

suspend fun PullOutColorPicker.fetchPaletteAssets() =
        repository.fetchAssets(brandKitContext, BrandKitAssetType.PALETTE, activity, forceRefresh = true)
