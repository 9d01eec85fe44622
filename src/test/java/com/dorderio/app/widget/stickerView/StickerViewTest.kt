/*
 * Checks StickerView's touch handling and layer stack directly, without measuring the view. Each
 * sticker is a 100 by 100 ShapeDrawable whose matrix is translated before it is added, so its
 * bounds start at the given corner. Gestures go through dispatchTouch as a down, one move and an
 * up, and the tests then read mapped bounds, the current sticker and layer indices.
 */
package com.dorderio.app.widget.stickerView

import android.graphics.drawable.ShapeDrawable
import android.os.SystemClock
import android.view.MotionEvent
import com.dorderio.app.model.Media
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StickerViewTest {
    private val view = StickerView(RuntimeEnvironment.getApplication())

    private fun sticker(x: Float, y: Float) =
        DrawableSticker(ShapeDrawable().apply { intrinsicWidth = 100; intrinsicHeight = 100 }, Media(Media.typeAsset), DrawableSticker.Type.IMAGE)
            .also { it.matrix.setTranslate(x, y); view.addSticker(it) }

    private fun touch(action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouch(MotionEvent.obtain(now, now, action, x, y, 0))
    }

    private fun drag(fromX: Float, fromY: Float, toX: Float, toY: Float) {
        touch(MotionEvent.ACTION_DOWN, fromX, fromY)
        touch(MotionEvent.ACTION_MOVE, toX, toY)
        touch(MotionEvent.ACTION_UP, toX, toY)
    }

    @Test
    fun draggingAStickerMovesItByTheFingersPath() {
        // The sticker starts at (10, 10); the drag moves 30 right and 40 down, which gives left 40
        // and top 50.
        val s = sticker(10f, 10f)
        drag(50f, 50f, 80f, 90f)
        assertEquals(40f, s.mappedBounds.left, 0.01f)
        assertEquals(50f, s.mappedBounds.top, 0.01f)
    }

    @Test
    fun theTopmostOfOverlappingStickersIsPicked() {
        val below = sticker(0f, 0f)
        // Both stickers cover (75, 75): below spans 0 to 100 and above spans 50 to 150. The
        // later-added sticker is picked and moved 10 right to 60, while below stays at 0.
        val above = sticker(50f, 50f)
        drag(75f, 75f, 85f, 75f)
        assertSame(above, view.currentSticker)
        assertEquals(60f, above.mappedBounds.left, 0.01f)
        assertEquals(0f, below.mappedBounds.left, 0.01f)
    }

    @Test
    fun touchesOutsideAndLockedStickersMoveNothing() {
        val s = sticker(0f, 0f)
        drag(300f, 300f, 350f, 350f)
        assertNull(view.currentSticker)
        view.setLocked(s, true)
        drag(50f, 50f, 90f, 90f)
        assertEquals(0f, s.mappedBounds.left, 0.01f)
    }

    @Test
    fun movingALayerKeepsItWithinTheStackAndRenumbers() {
        val a = sticker(0f, 0f)
        val b = sticker(0f, 0f)
        // Index 5 is past the end of the two-item stack, and the assertions show the sticker lands
        // on top with index 1. Removing b then renumbers a to 0 and sets b to -1.
        view.moveLayer(a, 5)
        assertEquals(listOf(b, a), view.stickers)
        assertEquals(1, a.layerIndex)
        assertEquals(0, b.layerIndex)
        view.removeSticker(b)
        assertEquals(0, a.layerIndex)
        assertEquals(-1, b.layerIndex)
    }
}
