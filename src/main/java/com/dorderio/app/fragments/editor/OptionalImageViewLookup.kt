/*
 * Each call searches the holder's item view for the id again and returns null if the view is
 * missing or is not an ImageView.
 */
package com.dorderio.app.fragments.editor

import android.view.View
import android.widget.ImageView

import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

class OptionalImageViewLookup(private val holder: RecyclerView.ViewHolder, @IdRes private val id: Int) : Function0<ImageView?> {
    override fun invoke() = holder.itemView.findViewById<View>(id) as? ImageView
}
