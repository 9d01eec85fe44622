/*
 * Click handler for a font row that selects a usable unselected font or otherwise opens that row's
 * context menu.
 */
package com.dorderio.app.fragments.editor

import com.dorderio.app.model.FontFamily
import com.dorderio.app.model.GoogleFont
import com.dorderio.app.utilities.isCompanyFlow

internal class FontPickerViewHolderClick(private val picker: FontPicker, private val holder: FontPicker.ViewHolder) : (Int) -> Unit {
    override fun invoke(position: Int) {
        val font = picker.fonts[position]
        val locked = picker.isFontLocked(font)

        // Locked fonts are blocked only in the company flow, so a locked, unselected font outside
        // it is still selected.
        if (font != picker.selectedFont && (!locked || !isCompanyFlow)) {
            if (font != picker.selectedFont) {
                picker.selectFont(position, font)
            } else if (font is GoogleFont) {
                picker.applyFont(font, true)
            } else if (locked) {
                picker.selectFamily(FontFamily.fromFamilyName(font.familyName), true, true)
            } else {
                picker.selectFont(position, font)
            }
        } else {
            // Reached for the font that is already selected, or for a locked font while in the
            // company flow.
            picker.showFontContextMenu(holder.itemView, position)
        }
    }
}
