package com.dorderio.app.fragments.editor

import android.graphics.Typeface
import android.view.View

/**
 * Bound to one adapter position so late loads can spot recycled holders.
 */
internal class FontPickerTypefaceCallback(private val holder: FontPicker.ViewHolder, private val position: Int) : (Typeface?) -> Unit {
    override fun invoke(typeface: Typeface?) = onTypefaceLoaded(typeface)

    fun onTypefaceLoaded(typeface: Typeface?) {
        // Only apply the typeface if the holder still shows the same item
        if (holder.currentPosition() == position) {
            holder.loadingIndicator.visibility = View.INVISIBLE
            // A null typeface is applied too, and the spinner is hidden.
            holder.previewText.typeface = typeface
        }
    }
}
