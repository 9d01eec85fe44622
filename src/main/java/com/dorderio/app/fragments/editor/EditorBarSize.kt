/*
 * Reads the editor bar size dimension, in pixels, on each call.
 */
package com.dorderio.app.fragments.editor

import com.dorderio.core.base.getDimenPx
import com.dorderio.wattpadcovers.R

object EditorBarSize : () -> Int {
        override fun invoke() = getDimenPx(R.dimen.editor_bar_size)

}
