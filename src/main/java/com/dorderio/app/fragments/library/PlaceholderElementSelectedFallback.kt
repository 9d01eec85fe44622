/*
 * A simpler pick handler. After hiding progress, reporting the key and binding the item, it shows
 * the element only if it has a non-empty thumbnail, and otherwise falls back to the placeholder.
 */
package com.dorderio.app.fragments.library

import android.view.View
import android.view.ViewGroup
import com.dorderio.app.model.LibraryItem

    internal class PlaceholderElementSelectedFallback<T : LibraryItem>(
        private val holder: BrandKitElementsWithPlaceholders<T>.PlaceholdersViewHolder,
        private val placeholders: BrandKitElementsWithPlaceholders<T>,
        private val key: String,
        private val v: View
    ) : (LibraryItem?) -> kotlin.Unit {
        override fun invoke(it: LibraryItem?) {
            holder.setProgressShown(false)
            placeholders.onElementPicked(key)

            val element = holder.bindElement(v as ViewGroup, key, it)

            if (element != null && !element.thumb.isNullOrEmpty()) {
                holder.showElement(v, key, element)
            } else {
                // A non-editable list leaves the slot as bound when there is nothing to show.
                if (placeholders.isEditable)
                    holder.showPlaceholder(v, key, element)
            }
        }
    }
