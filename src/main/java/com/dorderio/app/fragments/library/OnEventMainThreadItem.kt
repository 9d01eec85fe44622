/*
 * Passes an event's LibraryItem data to processItem with placeholderKey; events carrying other
 * data are ignored.
 */
package com.dorderio.app.fragments.library

import com.dorderio.app.model.Event
import com.dorderio.app.model.LibraryItem

suspend inline fun <T : LibraryItem> BrandKitElementsWithPlaceholders<T>.onEventMainThreadItem(event: Event) {
    (event.data as? LibraryItem)?.let { item ->
        processItem(item, placeholderKey)
    }
}
