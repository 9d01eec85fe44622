/*
 * Binds every placeholder view of a holder to the item under its key, then passes the whole map
 * on, or hides placeholders and stops refreshing when the map is null.
 */
package com.dorderio.app.fragments.library

import com.dorderio.app.model.LibraryItem
import kotlin.jvm.functions.Function1

class PlaceholdersViewHolderUpdateAssets<T : LibraryItem>(
    private val holder: BrandKitElementsWithPlaceholders<T>.PlaceholdersViewHolder,
    private val placeholders: BrandKitElementsWithPlaceholders<T>
) : Function1<Map<String, T?>?, Unit> {
    override fun invoke(assets: Map<String, T?>?) {
        // A null map binds each view with a null item.
        holder.placeholderViews.forEach { (key, element) ->
            val libraryItem = assets?.get(key)

            holder.bindPlaceholder(
                element = element,
                key = key,
                libraryItem = libraryItem
            )
        }

        if (assets != null) {
            holder.updateAssets(assets)
        } else {
            holder.showPlaceholders(false)

            placeholders.stopRefreshing()
        }
    }
}
