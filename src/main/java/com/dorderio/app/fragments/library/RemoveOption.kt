/*
 * Dialog button handler that asks the elements owner to delete the given item, whichever dialog
 * fired it.
 */
package com.dorderio.app.fragments.library

import android.content.DialogInterface
import com.dorderio.app.model.LibraryItem

internal class RemoveOption<T : LibraryItem>(val elements: BrandKitElements<T>, val item: T) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        elements.deleteItem(item)
    }
}
