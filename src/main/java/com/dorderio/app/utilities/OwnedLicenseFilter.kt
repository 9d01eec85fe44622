/*
 * Predicate that is true when an item's licenseId is a key of ownedLicenses.
 */
package com.dorderio.app.utilities

import com.dorderio.app.model.LibraryItem
import com.dorderio.app.model.MediaItem

class OwnedLicenseFilter(
    private val ownedLicenses: Map<String, List<LibraryItem>>
) : (MediaItem) -> Boolean {
    override fun invoke(it: MediaItem): Boolean {
        // Only the key is checked, so an empty list still counts as owned.
        return it.licenseId in ownedLicenses
    }
}
