package com.dorderio.app.fragments.library

import com.dorderio.app.model.LibraryItem

/**
 * Matches items by id alone, so other fields may differ from item.
 */
internal class SameLibraryItemId(private val item: LibraryItem) : (LibraryItem) -> Boolean {
    override fun invoke(it: LibraryItem): Boolean =
        it.id == item.id
}
