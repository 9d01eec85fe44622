/*
 * A no-argument callback that asks the given fields view holder to open the editor for one field
 * in the given group.
 */
package com.dorderio.app.fragments.library

import android.view.ViewGroup
import com.dorderio.app.model.LibraryItem
import com.dorderio.app.model.BrandKitField

class EditFieldAction<T : LibraryItem>(
    private val holder: BrandKitElementsWithPlaceholders<T>.FieldsViewHolder,
    private val group: ViewGroup,
    private val field: BrandKitField,
) : () -> Unit {
    override fun invoke() {
        holder.openEditor(group, field)
    }
}
