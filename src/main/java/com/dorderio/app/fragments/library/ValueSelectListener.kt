/*
 * Handles a pick from a suggestion list by index: text-only mode posts the chosen string as a text
 * change, otherwise it is parsed as a shape id and posted with the field key and context.
 */
package com.dorderio.app.fragments.library

import com.dorderio.app.model.LibraryItem
import com.dorderio.app.model.BrandKitField
import com.dorderio.app.model.BrandKitShape
import com.dorderio.app.model.Event

class ValueSelectListener<T : LibraryItem>(
    private val placeholders: BrandKitElementsWithPlaceholders<T>,
    private val values: List<String>,
    private val field: BrandKitField,
) : (Int) -> Unit {
    /**
     * An index outside values throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int) {
        if (placeholders.isTextOnly()) {
            Event(
                "cmdTextChanged",
                values[index],
                skipFilters = true
            ).post()
        } else {
            val shape = BrandKitShape.fromId(values[index])

            Event(
                "cmdBrandKitElementSelected",
                key = field.key,
                any = shape,
                data = placeholders.brandKitContext
            ).post()
        }
    }
}
