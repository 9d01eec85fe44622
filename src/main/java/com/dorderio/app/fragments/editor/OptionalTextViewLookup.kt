/*
 * Each call searches the holder's item view for the id again and returns null if the view is
 * missing or is not a TextView.
 */
package com.dorderio.app.fragments.editor

import android.view.View
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

class OptionalTextViewLookup(private val holder: RecyclerView.ViewHolder, @IdRes private val id: Int) : Function0<TextView?> {
    override fun invoke() = holder.itemView.findViewById<View>(id) as? TextView
}
