/*
 * Returns, on each call, the child of the holder's item view with the given id.
 */
package com.dorderio.app.fragments.editor

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class AiHeaderViewHolderBindLambda(
  val holder: RecyclerView.ViewHolder,
  val id: Int
) : () -> View {
  override fun invoke(): View = holder.itemView.findViewById<View>(id)
}
