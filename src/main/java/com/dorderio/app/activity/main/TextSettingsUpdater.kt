/*
 * An element callback that sets the font family from the selection's style and then its bold flag,
 * doing both updater steps in one call. Null text settings skip both.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.EditorElement
import com.dorderio.app.model.FontSelection
import com.dorderio.app.utilities.fontFamilyForStyle

class TextSettingsUpdater(private val fontStyle: FontSelection) : (EditorElement) -> Unit {

    private fun updateTextSettings(element: EditorElement) {
        element.textSettings?.fontFamily = fontFamilyForStyle(fontStyle.style)
        element.textSettings?.isBold = fontStyle.isBold
    }

    override fun invoke(p1: EditorElement) {
        updateTextSettings(p1)
    }
}
