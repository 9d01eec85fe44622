/*
 * Marks the coloured span under the finger as pressed on each touch and redraws, then leaves the
 * click itself to the platform's link movement.
 */
package com.dorderio.app.widget

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.widget.TextView

/** Opens the links of a text on a tap, and shows a [ColoredClickableSpan] pressed while it is touched. */
object ClickableLinkMovement : LinkMovementMethod() {
    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        // Subtracting the padding and adding the scroll gives text coordinates, so a scrolled view
        // still hits the right offset.
        val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
        val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
        val layout = widget.layout
        val offset = layout?.let { it.getOffsetForHorizontal(it.getLineForVertical(y), x.toFloat()) }
        val touched = offset?.let { buffer.getSpans(it, it, ColoredClickableSpan::class.java).firstOrNull() }
        buffer.getSpans(0, buffer.length, ColoredClickableSpan::class.java).forEach {
            // With no layout, no span is touched; on UP or CANCEL, every span is unpressed.
            it.pressed = it == touched && (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE)
        }
        widget.invalidate()
        return super.onTouchEvent(widget, buffer, event)
    }
}
