/*
 * Adapts the schedule's item update into a position callback bound to one holder's view.
 */
package com.dorderio.app.fragments

internal class ViewHolderUpdateItem(
    private val schedule: Schedule,
    private val holder: Schedule.ViewHolder
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        schedule.updateItemAt(holder.itemView, position)
    }
}
