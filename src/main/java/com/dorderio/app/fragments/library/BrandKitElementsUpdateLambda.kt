package com.dorderio.app.fragments.library

import com.dorderio.app.model.LibraryItem

/**
 * Matches items by id alone, so other fields may differ from thisUpdate.
 */
internal class BrandKitElementsUpdateLambda(private val thisUpdate: LibraryItem) : (LibraryItem) -> Boolean {
    override fun invoke(it: LibraryItem): Boolean =
        it.id == thisUpdate.id
}
