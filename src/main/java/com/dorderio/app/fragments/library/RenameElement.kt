/*
 * Update callback that sets the passed item's name to the name captured at construction.
 */
package com.dorderio.app.fragments.library

import com.dorderio.app.model.LibraryItem

internal class RenameElement<T : LibraryItem>(val newName: String) : (T) -> Unit {
    override fun invoke(update: T) {
        update.name = newName
    }
}
