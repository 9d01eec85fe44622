/*
 * Fetches color assets for the brand kit and throws IllegalStateException, naming the exception,
 * when the result is ApiResult.Error; other results are discarded.
 */
package com.dorderio.app.fragments.library

import com.dorderio.app.model.LibraryItem
import com.dorderio.app.network.model.ApiResult

suspend fun <T : LibraryItem> BrandKitElementsWithPlaceholders<T>.loadColorErrors() {
    val result = repository.fetchAssets(
        brandKitContext,
        BrandKitAssetType.COLOR,
        activity
    )

    if (result is ApiResult.Error)
        throw IllegalStateException("Error loading colors ${result.exception}")
}
