/*
 * Fetches folder assets for the fragment's brand kit context and ignores any non-error result,
 * throwing IllegalStateException on ApiResult.Error.
 */
package com.dorderio.app.fragments.library

import com.dorderio.app.network.model.ApiResult

suspend fun BrandKitElementsWithPlaceholders<*>.loadFolders() {
    when (val apiResult = repository.fetchAssets(brandKitContext, BrandKitAssetType.FOLDER, activity)) {
        is ApiResult.Error -> throw IllegalStateException("Error loading folders ${apiResult.error}")
        else -> {}
    }
}
