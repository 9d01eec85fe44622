/*
 * Predicate that matches a family named like either the earlier selection or the picker's current
 * selection.
 */
package com.dorderio.app.fragments.editor

import com.dorderio.app.model.FontFamily

internal class FontPickerOnEventFilter(private val previouslySelectedFontFamilyName: String?, private val picker: FontPicker) : (FontFamily) -> Boolean {
    override fun invoke(font: FontFamily) =
        font.familyName == previouslySelectedFontFamilyName ||
            font.familyName == picker.selectedFamilyName
}
