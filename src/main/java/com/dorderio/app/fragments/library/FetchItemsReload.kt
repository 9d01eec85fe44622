/*
 * Reloads items by passing the refresh flag straight through to loadItems.
 */
package com.dorderio.app.fragments.library

import com.dorderio.app.model.LibraryItem

suspend fun <T : LibraryItem> BrandKitElementsWithPlaceholders<T>.fetchItemsReload(refresh: Boolean) {
    loadItems(refresh)
}
