/*
 * Finds a view by id in the holder's item view on each call, typed non-null, so callers assume
 * that id exists in the layout.
 */
package com.dorderio.app.fragments.library

import android.view.View
import androidx.recyclerview.widget.RecyclerView

    internal class PlaceholderViewFinder1(private val viewHolder: RecyclerView.ViewHolder, private val id: Int) : kotlin.jvm.functions.Function0<View> {
        override fun invoke(): View = viewHolder.itemView.findViewById<View>(id)
    }
