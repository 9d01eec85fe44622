/*
 * Flips a row's useNewVersion flag, redraws that row, then calls onSelectionChanged on the
 * activity.
 */
package com.dorderio.app.activity.main

class ViewHolderToggle(private val activity: ProjectScheduleComparisonActivity) : Function1<Int, Unit> {
  override fun invoke(position: Int) {
    activity.useNewVersion[position] = !activity.useNewVersion[position]
    activity.notifyItemChanged(position)
    activity.onSelectionChanged()
  }
}
