/*
 * Each call looks up a view by id inside the holder's item view and returns it only if it is a
 * CompoundButton, otherwise null.
 */
package com.dorderio.app.fragments.create

import android.view.View
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView

internal class FormatLeafEnabledLookup(private val holder: RecyclerView.ViewHolder, private val id: Int) : (() -> View?) {
    override fun invoke() = holder.itemView.findViewById<View>(id) as? CompoundButton
}
