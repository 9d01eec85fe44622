/*
 * Fetches COLOR assets for brandKitContext from repository, always passing forceRefresh = true.
 */
package com.dorderio.app.fragments.editor

import com.dorderio.app.fragments.library.BrandKitAssetType

suspend fun PullOutColorPicker.fetchColorAssets() = repository.fetchAssets(brandKitContext, BrandKitAssetType.COLOR, activity, forceRefresh = true)
