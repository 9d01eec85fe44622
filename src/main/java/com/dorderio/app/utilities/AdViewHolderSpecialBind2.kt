/*
 * Each call searches the holder's item view for the view with the stored id and returns it.
 */
package com.dorderio.app.utilities

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class AdViewHolderSpecialBind2(
    private val thisBind: RecyclerView.ViewHolder,
    private val id: Int
): () -> View {
    override fun invoke(): View {
        return thisBind.itemView.findViewById(id)
    }
}
