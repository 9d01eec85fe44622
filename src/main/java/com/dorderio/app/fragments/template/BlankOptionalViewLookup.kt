/*
 * Finds the stored id in the holder's item view on each call, giving null when missing or not a
 * TextView.
 */
package com.dorderio.app.fragments.template

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

@ConsistentCopyVisibility
private data class BlankOptionalViewLookup internal constructor(private val holder: RecyclerView.ViewHolder, private val id: Int) :
    () -> TextView? {
    override fun invoke(): TextView? = holder.itemView.findViewById<View>(id) as? TextView
}
