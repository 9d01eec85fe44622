/*
 * Predicate keeping library items whose type string maps, through fromType, to the expected
 * BrandKitAssetType.
 */
package com.dorderio.app.utilities

import com.dorderio.app.fragments.library.BrandKitAssetType
import com.dorderio.app.model.LibraryItem

class LicensedAssetFilter(private val expectingType: BrandKitAssetType) :
    (LibraryItem) -> Boolean {
    override fun invoke(it: LibraryItem) =
        expectingType == BrandKitAssetType.fromType(it.type)
}
