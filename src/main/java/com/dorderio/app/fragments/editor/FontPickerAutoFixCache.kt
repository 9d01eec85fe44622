/*
 * Suspending callable that returns whatever font family list the picker loads.
 */
package com.dorderio.app.fragments.editor

import com.dorderio.app.model.FontFamily

internal class FontPickerAutoFixCache(private val picker: FontPicker) {
    suspend operator fun invoke(): List<FontFamily> = picker.loadFontFamilies()
}
