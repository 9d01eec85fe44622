/*
 * Wraps a raw color int as a picker item tagged DESIGN.
 */
package com.dorderio.app.fragments.editor

object DesignColorItem : (Int) -> PullOutColorPicker.ColorItem {
            override fun invoke(it: Int) = PullOutColorPicker.ColorItem(it, ColorsType.DESIGN)

}
