/*
 * Applies a name typed for a library item. Sections are renamed through the elements owner while
 * progress shows and row actions are disabled. Other items are renamed in place through an update.
 */
package com.dorderio.app.fragments.library

import com.dorderio.app.model.LibraryItem

internal class EditNameAction<T : LibraryItem>(val item: T, val viewHolder: BrandKitElements<T>.NamedElementViewHolder?, val elements: BrandKitElements<T>) : ((String) -> Int?) {
    override fun invoke(newName: String): Int? {
        // Skips unchanged names and skips clearing a name that is already null or empty; for
        // example, a null name with empty input does nothing.
        if (newName != item.name && (newName.isNotEmpty() || item.name.orEmpty().isNotEmpty())) {
            if (item.type == "SECTION") {
                viewHolder?.setActionsEnabled(false)
                elements.showProgress()
                elements.renameSection(item, viewHolder, newName)
            } else {
                with(elements) {
                    item.update(update = RenameElement(newName))
                }
            }
        }

        return null
    }
}
