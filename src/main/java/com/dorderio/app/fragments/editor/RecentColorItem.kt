package com.dorderio.app.fragments.editor

object RecentColorItem : (Int) -> PullOutColorPicker.ColorItem {
          /**
           * Wraps a color int with the recent tag, matching RecentColorItemWithExtracted.
           */
          override fun invoke(it: Int) = PullOutColorPicker.ColorItem(it, ColorsType.RECENT)

}
