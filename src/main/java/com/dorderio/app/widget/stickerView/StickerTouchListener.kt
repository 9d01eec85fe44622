package com.dorderio.app.widget.stickerView

import android.view.MotionEvent

/**
 * Where a [StickerView] hands its touches: taps and long presses it has recognised, and every other
 * event, which the listener passes back to the view to move, scale or rotate the current sticker.
 */
interface StickerTouchListener {
    fun onStickerTap(stickerView: StickerView, event: MotionEvent)

    fun onStickerLongPress(stickerView: StickerView, event: MotionEvent)

    fun forwardTouchEvent(stickerView: StickerView, event: MotionEvent)
}
