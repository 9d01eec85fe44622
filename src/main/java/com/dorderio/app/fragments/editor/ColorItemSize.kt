/*
 * Gives one color item's pixel extent: circle diameter plus margin on both sides, e.g. 40 + 2 × 4
 * = 48.
 */
package com.dorderio.app.fragments.editor

import com.dorderio.core.base.getDimenPx
import com.dorderio.wattpadcovers.R

object ColorItemSize : () -> Int {
        override fun invoke() = getDimenPx(R.dimen.color_circle_diameter) + 2 * getDimenPx(R.dimen.color_circle_margin)

}
