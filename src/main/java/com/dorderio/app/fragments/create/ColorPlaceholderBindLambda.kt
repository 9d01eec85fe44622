/*
 * Defers a view lookup: each call searches the holder's item view for the view with the stored id.
 */
package com.dorderio.app.fragments.create

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Lambda

class ColorPlaceholderBindLambda(
  private val holder: RecyclerView.ViewHolder,
  private val id: Int,
) : Lambda<View>(0), () -> View {
  override fun invoke(): View =
    holder.itemView.findViewById<View>(id)
}
