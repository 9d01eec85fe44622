/*
 * Wraps a raw color int as a picker item tagged EXTRACTED.
 */
package com.dorderio.app.fragments.editor

object ExtractedColorItem : (Int) -> PullOutColorPicker.ColorItem {
            override fun invoke(it: Int) = PullOutColorPicker.ColorItem(it, ColorsType.EXTRACTED)

}
