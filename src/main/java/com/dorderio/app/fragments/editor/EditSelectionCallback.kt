/*
 * Callback that opens the keyboard on a text layer's editor if the holder still shows the captured
 * position. A null position never equals the holder's Int position, so nothing happens.
 */
package com.dorderio.app.fragments.editor

import com.dorderio.app.utilities.showKeyboard
import com.dorderio.core.base.getString
import com.dorderio.core.util.textOf
import com.dorderio.wattpadcovers.R

internal class EditSelectionCallback(private val position: Int?, private val holder: Layers.ViewHolder, private val layers: Layers) : () -> Unit {
    override fun invoke() {
        if (position == holder.bindingAdapterPosition) {
            layers.activity?.showKeyboard(holder.etText)
            // When the field still holds the default hint text, selecting all of it lets the first
            // keystroke replace it.
            if (holder.etText.textOf == R.string.double_tap_on_text_to_edit.getString())
                holder.etText.setSelection(0, holder.etText.text.length)
        }
    }
}
