/*
 * Callback that receives a library item and places it into the placeholder registered for the
 * content's key, then reports the outcome through the setup's added or failed hook.
 */
package com.dorderio.app.fragments.tour

import com.dorderio.app.model.BrandKitContent
import com.dorderio.app.model.LibraryItem
import com.dorderio.app.model.cachedContent

class AddContentIfPlaced<T : LibraryItem>(
    private val setup: PlaceholderAssetSetup<T>,
    private val content: BrandKitContent,
    private val thisAdd: BrandKitContent
) : (LibraryItem?) -> Unit {
    override fun invoke(item: LibraryItem?) = addContentIfPlaced(item)

    private fun addContentIfPlaced(item: LibraryItem?) {
        val glView = setup.placeholderFor(content.contentKey)
        val success = glView?.let { setup.placeAsset(it, content.contentKey, item as T?) }
        // Null means no placeholder existed or placeAsset returned null; otherwise the content is
        // put first in the cached list.
        if (success != null) {
            setup.brandKitContext.cachedContent()?.apply { add(0, content) }

            setup.onAdded(thisAdd)
        } else
            setup.onAddFailed()
    }
}
