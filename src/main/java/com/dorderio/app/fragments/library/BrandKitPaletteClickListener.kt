/*
 * Handles taps on a brand kit palette row; when textView.showKeyboard returns false, it sets the
 * shared changed flag. A tap on the image outside selection mode redraws the row and focuses the
 * edit text. Any other tap stores the row's adapter position as the palette's selection and
 * refreshes that position through placeholders.
 */
package com.dorderio.app.fragments.library

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dorderio.app.model.BrandKitPalette
import com.dorderio.app.widget.EditTextWithOnBack
import kotlin.jvm.internal.Ref

class BrandKitPaletteClickListener(
    private val changed: Ref.BooleanRef,
    private val placeholders: BrandKitElementsWithPlaceholders<*>,
    private val container: ViewGroup,
    private val palette: BrandKitPalette,
    private val editText: EditTextWithOnBack,
    private val textView: TextView,
    private val imageView: ImageView,
    private val viewHolder: BrandKitElementsWithPlaceholders<*>.PalettesViewHolder,
    private val text: String,
    private val brandKitContext: BrandKitContext
): View.OnClickListener {
    override fun onClick(v: View) {
        if (!textView.showKeyboard(editText, placeholders.recyclerView, container)) {
            changed.element = true

            if (v === imageView && !viewHolder.selecting) {
                // The selection is cleared only for the bind call and then restored, so the row is
                // drawn unselected while the palette keeps its stored value.
                val selected = palette.selected
                palette.selected = null
                viewHolder.bind(placeholders, palette, text, brandKitContext)
                palette.selected = selected
                editText.requestFocus()
            } else {
                palette.selected = viewHolder.absoluteAdapterPosition
                placeholders.refresh(this, placeholders.recyclerView, viewHolder.absoluteAdapterPosition)
            }
        }
    }
}
