/*
 * Ends a fetch by hiding progress, and stops refreshing only when shouldRefresh returns true.
 */
package com.dorderio.app.fragments.library

import com.dorderio.app.model.LibraryItem

suspend fun <T : LibraryItem> BrandKitElementsWithPlaceholders<T>.fetchItemsFinish() {
    hideProgress()

    if (shouldRefresh())
        stopRefreshing()
}
