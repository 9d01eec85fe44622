/*
 * Looks up the view with the stored id in the holder's item view on every invocation.
 */
package com.dorderio.app.activity.main

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ViewHolderSpecialBind1(private val holder: RecyclerView.ViewHolder, private val id: Int) : Function0<View> {
  override fun invoke() = holder.itemView.findViewById<View>(id)
}
