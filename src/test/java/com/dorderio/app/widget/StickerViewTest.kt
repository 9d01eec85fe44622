/*
 * Drives one 400 by 400 StickerView through a full gesture sequence with real MotionEvents: it
 * adds a sticker, taps beside it, drags it from its centre and then taps it at its new place. Each
 * step checks the sticker's mapped bounds, the view's current sticker and the clicks collected by
 * the listener. Later steps rely on the position the drag left, so the steps must stay in this
 * order.
 */
package com.dorderio.app.widget

import android.app.Application
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.dorderio.app.model.Media
import com.dorderio.app.widget.stickerView.DrawableSticker
import com.dorderio.app.widget.stickerView.Sticker
import com.dorderio.app.widget.stickerView.StickerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A sticker added to the canvas is selected by touching it, dragged by a finger, and reported on a tap. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StickerViewTest {
    /**
     * Builds one event from the gesture's shared down time and the current time, sends it through
     * the view's touch dispatch, then returns it to the MotionEvent pool. Recycling has to come
     * after dispatch, because the view reads the event there.
     */
    private fun touch(view: View, action: Int, x: Float, y: Float, downTime: Long) {
        val event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0)
        view.dispatchTouchEvent(event)
        event.recycle()
    }

    @Test
    fun addedStickerIsHitMovedAndTapped() {
        val context = RuntimeEnvironment.getApplication()
        val view = StickerView(context)
        // The centring asserted below depends on this 400 pixel size: a 100 pixel sticker lands at
        // (400 - 100) / 2 = 150 on each axis.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 400, 400)
        val clicked = ArrayList<Sticker>()
        view.onStickerOperationListener = object : StickerView.OnStickerOperationListener {
            override fun onStickerClicked(sticker: Sticker) { clicked.add(sticker) }
            override fun onStickerLongClicked(sticker: Sticker) = Unit
        }
        val bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
        val sticker = DrawableSticker(BitmapDrawable(context.resources, bitmap), Media(Media.typeLocalUrl), DrawableSticker.Type.IMAGE)

        view.addSticker(sticker)
        // A new sticker is centred and selected.
        assertEquals(150f, sticker.mappedBounds.left, 0.01f)
        assertSame(sticker, view.currentSticker)

        // Touching outside it clears the selection.
        var down = SystemClock.uptimeMillis()
        touch(view, MotionEvent.ACTION_DOWN, 20f, 20f, down)
        touch(view, MotionEvent.ACTION_UP, 20f, 20f, down)
        assertNull(view.currentSticker)
        assertEquals(0, clicked.size)

        // A drag from its centre selects it and moves it by the finger's offset.
        down = SystemClock.uptimeMillis()
        touch(view, MotionEvent.ACTION_DOWN, 200f, 200f, down)
        // The move is 50 right and 60 down, so the left edge goes to 150 + 50 = 200 and the top to
        // 150 + 60 = 210.
        touch(view, MotionEvent.ACTION_MOVE, 250f, 260f, down)
        touch(view, MotionEvent.ACTION_UP, 250f, 260f, down)
        assertSame(sticker, view.currentSticker)
        assertEquals(200f, sticker.mappedBounds.left, 0.01f)
        assertEquals(210f, sticker.mappedBounds.top, 0.01f)

        // A tap on its new place is reported to the listener.
        down = SystemClock.uptimeMillis()
        // The point (290, 300) lies inside the moved bounds, which run from 200 to 300 and from
        // 210 to 310. The single-element list asserted below also shows that the earlier drag was
        // not reported as a click.
        touch(view, MotionEvent.ACTION_DOWN, 290f, 300f, down)
        touch(view, MotionEvent.ACTION_UP, 290f, 300f, down)
        assertEquals(listOf<Sticker>(sticker), clicked)
    }
}
