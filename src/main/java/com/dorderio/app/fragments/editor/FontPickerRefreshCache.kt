/*
 * A suspending FontPicker extension that just delegates to loadFontFamilies.
 */
package com.dorderio.app.fragments.editor

import com.dorderio.app.model.FontFamily

internal suspend fun FontPicker.refreshFontsCache(): List<FontFamily> = loadFontFamilies()
