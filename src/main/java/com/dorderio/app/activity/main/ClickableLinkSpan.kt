/*
 * A text span that passes color twice plus pressedColor to ColoredClickableSpan and forwards each
 * click to the supplied action.
 */
package com.dorderio.app.activity.main

import android.view.View
import com.dorderio.app.widget.ColoredClickableSpan

class ClickableLinkSpan(color: Int, private val action: ((View) -> Unit), pressedColor: Int) : ColoredClickableSpan(color, color, pressedColor) {
    override fun onClick(v: View) = action(v)
}
