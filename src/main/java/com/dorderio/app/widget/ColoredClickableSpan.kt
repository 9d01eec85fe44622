package com.dorderio.app.widget

import android.text.TextPaint
import android.text.style.ClickableSpan

/**
 * A link in [textColor] without underline ([linkColor] for the paint's link colour) that shows [pressedColor] while
 * [pressed], as [ClickableLinkMovement] marks it.
 */
abstract class ColoredClickableSpan(private val textColor: Int, private val linkColor: Int, private val pressedColor: Int) : ClickableSpan() {
    var pressed = false

    override fun updateDrawState(ds: TextPaint) {
        ds.linkColor = linkColor
        ds.color = if (pressed) pressedColor else textColor
        ds.isUnderlineText = false
    }
}
