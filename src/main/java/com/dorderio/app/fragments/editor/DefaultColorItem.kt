/*
 * Wraps a raw color int as a picker item tagged DEFAULT.
 */
package com.dorderio.app.fragments.editor

object DefaultColorItem : (Int) -> PullOutColorPicker.ColorItem {
            override fun invoke(it: Int) = PullOutColorPicker.ColorItem(it, ColorsType.DEFAULT)

}
