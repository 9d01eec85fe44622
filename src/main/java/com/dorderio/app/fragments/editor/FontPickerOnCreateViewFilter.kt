package com.dorderio.app.fragments.editor

import com.dorderio.app.model.FontFamily2

/**
 * Keeps only families that have no brand kit context.
 */
internal object FontPickerOnCreateViewFilter : (FontFamily2) -> Boolean {
    override fun invoke(it: FontFamily2): Boolean = !it.hasBrandKitContext
}
