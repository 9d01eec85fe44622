package com.dorderio.app.fragments.editor

object GetCacheRecentColors8 : (Int) -> PullOutColorPicker.ColorItem {
          /**
           * Wraps a color int with the recent tag, matching GetCacheRecentColorItems20.
           */
          override fun invoke(it: Int) = PullOutColorPicker.ColorItem(it, ColorsType.RECENT)

}
