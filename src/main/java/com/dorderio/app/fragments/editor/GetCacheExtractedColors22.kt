package com.dorderio.app.fragments.editor

object GetCacheExtractedColors22 : (Int) -> PullOutColorPicker.ColorItem {
            /**
             * Wraps a color int and tags it as extracted for its section.
             */
            override fun invoke(it: Int) = PullOutColorPicker.ColorItem(it, ColorsType.EXTRACTED)

}
