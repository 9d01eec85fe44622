/*
 * Runs a fresh findViewById for the given id on the holder's item view at every invocation.
 */
package com.dorderio.app.activity.main

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ViewHolderBind5(private val holder: RecyclerView.ViewHolder, private val id: Int) : () -> View {

  override fun invoke(): View = holder.itemView.findViewById(id)
}
