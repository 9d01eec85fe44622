/*
 * Fetches COLOR assets from assetRepository for secondaryBrandKitContext; when that context is
 * null, nothing is fetched and the result is null.
 */
package com.dorderio.app.fragments.editor

import com.dorderio.app.fragments.library.BrandKitAssetType

suspend fun PullOutColorPicker.fetchColorAssetsFromPicker() = secondaryBrandKitContext?.let { assetRepository.fetchAssets(it, BrandKitAssetType.COLOR, activity, forceRefresh = true) }
