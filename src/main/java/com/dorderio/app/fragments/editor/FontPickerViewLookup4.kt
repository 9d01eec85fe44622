/*
 * Resolves the view with the stored id from the holder's item view anew on each invoke.
 */
package com.dorderio.app.fragments.editor

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class FontPickerViewLookup4(private val holder: RecyclerView.ViewHolder, private val id: Int) : () -> View {
    override fun invoke(): View = holder.itemView.findViewById(id)
}
