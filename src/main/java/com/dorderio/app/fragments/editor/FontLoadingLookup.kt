/*
 * Each call looks up the view with the given id inside the holder's item view again, without
 * caching it.
 */
package com.dorderio.app.fragments.editor

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class FontLoadingLookup(private val holder: RecyclerView.ViewHolder, private val id: Int) : () -> View {
    override fun invoke(): View = holder.itemView.findViewById(id)
}
