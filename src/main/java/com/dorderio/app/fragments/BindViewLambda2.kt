/*
 * Defers finding a child view by id inside a holder's item view until invoked.
 */
package com.dorderio.app.fragments

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class BindViewLambda2(private val holder: RecyclerView.ViewHolder, private val id: Int) : Function0<View> {
    public override fun invoke(): View = holder.itemView.findViewById<View>((id))
}
