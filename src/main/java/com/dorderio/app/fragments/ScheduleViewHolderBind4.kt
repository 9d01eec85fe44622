/*
 * Looks up the stored id in the holder's item view anew on every call, without caching.
 */
package com.dorderio.app.fragments

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class ScheduleViewHolderBind4(private val holder: RecyclerView.ViewHolder, private val id: Int) : () -> View {
    override fun invoke() = holder.itemView.findViewById<View>(id)
}
