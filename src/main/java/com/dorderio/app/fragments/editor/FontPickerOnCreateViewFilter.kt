/*
 * Predicate that keeps only the font families without brand kit context.
 */
package com.dorderio.app.fragments.editor

import com.dorderio.app.model.FontFamily

internal object FontPickerOnCreateViewFilter : (FontFamily) -> Boolean {
    override fun invoke(it: FontFamily): Boolean = !it.hasBrandKitContext
}
