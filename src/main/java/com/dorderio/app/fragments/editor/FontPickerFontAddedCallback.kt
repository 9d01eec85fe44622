/*
 * Handles the result of adding a brand kit font by reloading the picker's items when needed, then
 * hiding its progress view.
 */
package com.dorderio.app.fragments.editor

import android.view.View
import com.dorderio.app.model.BrandKitFont

internal class FontPickerFontAddedCallback(private val picker: FontPicker) : ((BrandKitFont?) -> Unit) {
    override fun invoke(font: BrandKitFont?) = onFontAdded(font)

    fun onFontAdded(font: BrandKitFont?) {
        // A null font skips the reload, and so does a picker that already finds a brand kit font.
        font?.let {
            if (picker.findBrandKitFont() == null)
                picker.reloadItems()
        }

        // Runs for null input as well.
        picker.progressView?.visibility = View.GONE
    }
}
