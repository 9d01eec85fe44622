/*
 * Each invoke repeats findViewById on the holder's item view for the stored id, so no result is
 * cached.
 */
package com.dorderio.app.fragments.editor

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class FontPickerViewLookup5(private val holder: RecyclerView.ViewHolder, private val id: Int) : () -> View {
    override fun invoke(): View = holder.itemView.findViewById(id)
}
