/*
 * An element callback that sets the font family from the selection's style through
 * fontFamilyForStyle. It leaves bold untouched and skips null text settings.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.EditorElement
import com.dorderio.app.model.FontSelection
import com.dorderio.app.utilities.fontFamilyForStyle

class TextFontUpdater(private val fontStyle: FontSelection) : (EditorElement) -> Unit {

    private fun updateTextFont(element: EditorElement) {
        element.textSettings?.fontFamily = fontFamilyForStyle(fontStyle.style)
    }

    override fun invoke(p1: EditorElement) {
        updateTextFont(p1)
    }
}
