/*
 * Returns the view in the holder's itemView matching the id; the lookup repeats on every
 * invocation.
 */
package com.dorderio.app.activity.main

import android.view.View
import androidx.recyclerview.widget.RecyclerView

private class ViewHolderBindLambda3(private val holder: RecyclerView.ViewHolder, private val id: Int) : () -> View {
    override fun invoke(): View = holder.itemView.findViewById(id)
}
