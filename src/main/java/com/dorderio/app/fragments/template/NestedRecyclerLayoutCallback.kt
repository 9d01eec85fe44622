/*
 * Callback that receives a nested RecyclerView after its layout and asks the holder's recycler to
 * rebind one row, so the row picks up the nested list's new height.
 */
package com.dorderio.app.fragments.template

import androidx.recyclerview.widget.RecyclerView
import com.dorderio.app.model.TemplateItem
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.dorderio.core.util.logDebug

internal class NestedRecyclerLayoutCallback(
    private val dataKey: String,
    private val holder: RecyclerViewHolder<TemplateItem>,
    private val position: Int
) : (RecyclerView) -> Unit {

    override fun invoke(recycler: RecyclerView) {
        // Matching dataKey skips the refresh when the recycler now shows other data, where
        // position would point elsewhere.
        if (dataKey == holder.recycler?.dataKey) {
            logDebug("Nested recycler laid out, height now ${recycler.height} for $dataKey, position $position")
            holder.recycler?.notifyItemChanged(position)
        }
    }
}
