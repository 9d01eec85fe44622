/*
 * Packs one palette row's views into a no-argument callback that, when run, closes the keyboard
 * and takes the row out of edit mode.
 */
package com.dorderio.app.fragments.library

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dorderio.app.widget.EditTextWithOnBack
import com.dorderio.core.base.hideKeyboard
import kotlin.jvm.internal.Ref

class PaletteEditDismiss(
    private val placeholders: BrandKitElementsWithPlaceholders<*>,
    private val etName: EditTextWithOnBack,
    private val editMode: Ref.BooleanRef,
    private val tvName: TextView,
    private val bMore: ImageView,
    private val row: ViewGroup
) : () -> Unit {
    override fun invoke() {
        placeholders.hideKeyboard(etName)
        // The false argument leaves edit mode, and editMode is passed as a shared Ref.BooleanRef
        // rather than a plain Boolean.
        BrandKitElementsWithPlaceholders.setEditMode(editMode, etName, tvName, bMore, row, placeholders, false)
    }
}
