/*
 * Finds the view with the stored id inside the holder's item view, searching again on every call.
 */
package com.dorderio.app.activity.main

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ViewHolderLookup1(val holder: RecyclerView.ViewHolder, private val id: Int) : () -> View {

    override fun invoke(): View = holder.itemView.findViewById<View>(id)
}
