package com.dorderio.app.fragments.editor

object RecentColorItemWithExtracted : (Int) -> PullOutColorPicker.ColorItem {
            /**
             * Wraps a color int with the recent tag, matching RecentColorItem.
             */
            override fun invoke(it: Int) = PullOutColorPicker.ColorItem(it, ColorsType.RECENT)

}
