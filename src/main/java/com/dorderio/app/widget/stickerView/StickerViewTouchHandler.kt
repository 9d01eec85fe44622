/*
 * Routes a StickerView's touches: taps and long presses go to its operation listener with the
 * current sticker, and other events return to the view's dispatchTouch.
 */
package com.dorderio.app.widget.stickerView

import android.view.MotionEvent

class StickerViewTouchHandler : StickerTouchListener {
    override fun onStickerTap(
        stickerView: StickerView,
        event: MotionEvent
    ) {
        // With no current sticker the elvis returns before any callback; a null listener skips it
        // too.
        stickerView.onStickerOperationListener?.onStickerClicked(
            stickerView.currentSticker ?: return
        )
    }

    override fun onStickerLongPress(
        stickerView: StickerView,
        event: MotionEvent
    ) {
        stickerView.onStickerOperationListener?.onStickerLongClicked(
            stickerView.currentSticker ?: return
        )
    }

    override fun forwardTouchEvent(
        stickerView: StickerView,
        event: MotionEvent
    ) {
        stickerView.dispatchTouch(event)
    }
}
