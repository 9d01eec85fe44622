/*
 * Makes the same repository call as fetchContent with identical arguments, suspending until the
 * content assets arrive.
 */
package com.dorderio.app.fragments.tour

import com.dorderio.app.fragments.library.BrandKitAssetType
import com.dorderio.app.model.LibraryItem

suspend fun <T : LibraryItem> PlaceholderAssetSetup<T>.fetchContentForUpdate() =
    repository.fetchAssets(brandKitContext, BrandKitAssetType.CONTENT, activity)
