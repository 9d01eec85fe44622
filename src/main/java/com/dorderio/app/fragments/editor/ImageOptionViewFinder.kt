/*
 * Finds a child view by id in a ViewHolder's item view, searching again each time it is invoked.
 */
package com.dorderio.app.fragments.editor

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class ImageOptionViewFinder(private val holder: RecyclerView.ViewHolder, private val id: Int) : () -> View {

    override fun invoke(): View =
        holder.itemView.findViewById(id)

}
