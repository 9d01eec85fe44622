/*
 * Each call searches the holder's item view afresh for the view with the stored id, without
 * caching.
 */
package com.dorderio.app.activity.main

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ViewHolderSpecialBind2(private val holder: RecyclerView.ViewHolder, private val id: Int) : Function0<View> {
  override fun invoke() = holder.itemView.findViewById<View>(id)
}
