package com.dorderio.app.fragments.editor

object GetCacheRecentColorItems20 : (Int) -> PullOutColorPicker.ColorItem {
            /**
             * Wraps a color int with the recent tag, matching GetCacheRecentColors8.
             */
            override fun invoke(it: Int) = PullOutColorPicker.ColorItem(it, ColorsType.RECENT)

}
