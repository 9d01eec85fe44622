/*
 * A no-argument function giving the holder's item-view child with the given id, which is looked up
 * again on each call.
 */
package com.dorderio.app.fragments.template

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Lambda

class TemplateContainerLookup(private val holder: RecyclerView.ViewHolder, private val id: Int) : Lambda<View>(0), () -> View {
    override fun invoke(): View = holder.itemView.findViewById(id)
}
