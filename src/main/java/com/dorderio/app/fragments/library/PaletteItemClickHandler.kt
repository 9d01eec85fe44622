/*
 * On click, if editing is permitted, opens the color picker on the clicked item's palette with no
 * color selected.
 */
package com.dorderio.app.fragments.library

class PaletteItemClickHandler(private val colors: BrandKitColors) : (Int) -> Unit {
    override fun invoke(position: Int) {
        if (colors.canEdit && colors.isEditable) {
            colors.editedColor = null
            colors.editedPalette = colors.paletteFor(colors.items[position])
            colors.showColorPicker()
        }
    }
}
