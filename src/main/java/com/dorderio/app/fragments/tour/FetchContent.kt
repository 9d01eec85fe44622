/*
 * Suspends while the setup's repository fetches content-type assets for its brand kit context.
 */
package com.dorderio.app.fragments.tour

import com.dorderio.app.fragments.library.BrandKitAssetType
import com.dorderio.app.model.LibraryItem

suspend fun <T : LibraryItem> PlaceholderAssetSetup<T>.fetchContent() =
    repository.fetchAssets(brandKitContext, BrandKitAssetType.CONTENT, activity)
