/*
 * Patches a picked color on the server, then applies it locally on success or falls back to the
 * empty state on failure.
 */
package com.dorderio.app.fragments.library

import com.dorderio.app.model.Asset
import com.dorderio.app.model.LibraryItem
import com.dorderio.app.network.MethodType
import okhttp3.FormBody

suspend fun <T : LibraryItem> BrandKitElementsWithPlaceholders<T>.handleColorPickedSave(
    endpoint: String,
    params: FormBody,
    asset: Asset,
    clone: Asset,
    key: String
) {
    if (repository.request(
            endpoint,
            params,
            brandKitContext.libraryUrl,
            method = MethodType.PATCH
        ).data != null
    ) {
        // The local asset takes the clone's color only once the PATCH response carries data.
        asset.color = clone.color

        updateAsset(asset, key)
    } else {
        hideProgress()

        updateEmptyState(true)
    }
}
