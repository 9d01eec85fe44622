/*
 * Finds the view with the stored id inside the holder's item view anew on each invocation.
 */
package com.dorderio.app.fragments.template

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class TemplatePreviewBindView2(private val holder: RecyclerView.ViewHolder, private val id: Int) : () -> View {
    override fun invoke(): View = holder.itemView.findViewById(id)
}
