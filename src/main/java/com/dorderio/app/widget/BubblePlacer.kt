package com.dorderio.app.widget

import android.content.res.Configuration
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import kotlin.math.hypot
import kotlin.random.Random

/** A screen that scatters round bubbles over a container without overlaps: [bubbles] are those placed so far. */
interface BubblePlacer {
    /** A bubble [size] pixels across whose top left corner stands at [x], [y] in its container. */
    class BubblePosition(val x: Int, val y: Int, val size: Int) {
        fun applyTo(params: ViewGroup.MarginLayoutParams) {
            params.width = size
            params.height = size
            params.leftMargin = x
            params.topMargin = y
        }

        fun overlaps(other: BubblePosition): Boolean =
            hypot((x + size / 2.0) - (other.x + other.size / 2.0), (y + size / 2.0) - (other.y + other.size / 2.0)) < (size + other.size) / 2.0
    }

    companion object {
        /** The share of a bubble that its selector ring covers. */
        const val selectorRatio = 0.8

        /** Random places tried for a bubble before it may overlap the others. */
        private const val ATTEMPTS = 100
    }

    val bubbles: MutableList<BubblePosition>

    val portrait: Boolean
        get() = Resources.getSystem().configuration.orientation != Configuration.ORIENTATION_LANDSCAPE

    val tablet: Boolean
        get() = Resources.getSystem().configuration.smallestScreenWidthDp >= 600

    /** Places a bubble [sizeFraction] of the container's longer side across at a free random spot of [container] and keeps it. */
    fun placeBubble(container: View, sizeFraction: Double): BubblePosition {
        val width = container.width - container.paddingLeft - container.paddingRight
        val height = container.height - container.paddingTop - container.paddingBottom
        val size = (maxOf(width, height) * sizeFraction).toInt().coerceIn(1, maxOf(1, minOf(width, height)))
        var position = BubblePosition(0, 0, size)
        for (attempt in 0 until ATTEMPTS) {
            position = BubblePosition(Random.nextInt(maxOf(1, width - size + 1)), Random.nextInt(maxOf(1, height - size + 1)), size)
            if (bubbles.none { it.overlaps(position) })
                break
        }
        bubbles += position
        return position
    }
}
