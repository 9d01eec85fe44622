/*
 * Returns, when invoked, the holder item view's child with the stored id, or null if none.
 */
package com.dorderio.app.fragments.editor

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class TransitionViewHolderOptionalView(
    private val holder: RecyclerView.ViewHolder,
    private val id: Int
) : () -> View? {
    override fun invoke(): View? = holder.itemView.findViewById(id)
}
