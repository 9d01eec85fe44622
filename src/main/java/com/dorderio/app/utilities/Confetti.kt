/*
 * Drops small coloured squares over the activity's decor view; each falls once with a random
 * delay, spin and duration, and is removed from the view when its animation ends.
 */
package com.dorderio.app.utilities

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.dorderio.core.base.dpToPx
import kotlin.random.Random

private val CONFETTI_COLORS = intArrayOf(Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE, Color.MAGENTA, Color.CYAN)

/** Celebrates, such as a reward: pieces of colour fall once over the screen. */
fun Activity?.confetti(pieces: Int = 40) {
    // A null activity, or a decor view that isn't a ViewGroup, shows nothing.
    val root = this?.window?.decorView as? ViewGroup ?: return
    val size = 8.dpToPx
    // A root not yet laid out reports 0, so the display size stands in.
    val height = root.height.takeIf { it > 0 } ?: resources.displayMetrics.heightPixels
    val width = root.width.takeIf { it > 0 } ?: resources.displayMetrics.widthPixels
    repeat(pieces) {
        val piece = View(this).apply {
            // Colours cycle by index: with six colours, piece 7 gets yellow.
            setBackgroundColor(CONFETTI_COLORS[it % CONFETTI_COLORS.size])
            translationX = Random.nextInt(width).toFloat()
            // Starts one piece-size above the top edge, so it falls into view.
            translationY = -size.toFloat()
        }
        root.addView(piece, FrameLayout.LayoutParams(size, size))
        piece.animate()
            .translationY(height.toFloat())
            .rotation(Random.nextInt(360, 1080).toFloat())
            .setStartDelay(Random.nextLong(600))
            .setDuration(1500L + Random.nextLong(1000))
            .withEndAction { root.removeView(piece) }
    }
}
