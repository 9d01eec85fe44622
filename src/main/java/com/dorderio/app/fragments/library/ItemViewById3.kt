/*
 * On every call, returns the view with the captured id from the holder's item view.
 */
package com.dorderio.app.fragments.library

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemViewById3(private val holder: RecyclerView.ViewHolder, private val id: Int) : Function0<View> {
    override fun invoke() = holder.itemView.findViewById<View>(id)
}
