package com.dorderio.app.fragments.editor

import com.dorderio.app.model.FontFamily2

/**
 * Keeps families named as either the previously selected one or the picker's current selection.
 */
internal class FontPickerOnEventFilter(private val previouslySelectedFontFamilyName: String?, private val picker: FontPicker) : (FontFamily2) -> Boolean {
    override fun invoke(font: FontFamily2) =
        font.familyName == previouslySelectedFontFamilyName ||
            font.familyName == picker.selectedFamilyName
}
