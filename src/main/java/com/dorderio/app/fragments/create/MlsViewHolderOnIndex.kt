/*
 * Passes a row click at the given index to Mls.onItemClick, together with this holder's item view.
 */
package com.dorderio.app.fragments.create

internal class MlsViewHolderOnIndex(private val mls: Mls, private val holder: Mls.ViewHolder) : (Int) -> Unit {
    override fun invoke(index: Int) = mls.onItemClick(holder.itemView, index)
}
