/*
 * Looks up a view by id in the view holder's item view on every call, returning null when the
 * layout has no such id.
 */
package com.dorderio.app.fragments.library

import android.view.View
import androidx.recyclerview.widget.RecyclerView

    internal class OptionalPlaceholderViewFinder(private val viewHolder: RecyclerView.ViewHolder, private val id: Int) : kotlin.jvm.functions.Function0<View?> {
        override fun invoke(): View? = viewHolder.itemView.findViewById<View?>(id)
    }
