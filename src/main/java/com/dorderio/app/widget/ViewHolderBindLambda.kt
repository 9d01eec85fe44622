/*
 * Wraps a view holder and a view id as a function that finds that child view in the holder's item
 * view each time it is called.
 */
package com.dorderio.app.widget

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class ViewHolderBindLambda(val holder: RecyclerView.ViewHolder, val id: Int) : (() -> View) {
    override fun invoke(): View = holder.itemView.findViewById(id)
}
