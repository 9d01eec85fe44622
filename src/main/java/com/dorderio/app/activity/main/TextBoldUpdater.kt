/*
 * An element callback that copies a font selection's bold flag into the element's text settings;
 * elements with null text settings stay unchanged.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.EditorElement
import com.dorderio.app.model.FontSelection

class TextBoldUpdater(private val fontStyle: FontSelection) : (EditorElement) -> Unit {

    private fun updateTextBold(element: EditorElement) {
        element.textSettings?.isBold = fontStyle.isBold
    }

    override fun invoke(element: EditorElement) {
        updateTextBold(element)
    }
}
