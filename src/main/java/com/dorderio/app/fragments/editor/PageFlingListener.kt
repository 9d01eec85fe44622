/*
 * Turns horizontal flings into moves to the next or previous page of order's project. isRtl flips
 * which direction counts as forward, extra pages are skipped, and the index wraps around before
 * order selects the page.
 */
package com.dorderio.app.fragments.editor

import android.view.GestureDetector
import android.view.MotionEvent

class PageFlingListener(isRtl: Boolean, order: PageOrder) : GestureDetector.SimpleOnGestureListener() {
    val isRtl = isRtl
    val order = order

    // Flinging moves to the next or previous page, skipping print product pages and wrapping around
    override fun onFling(e1: MotionEvent?, e2: MotionEvent, vx: Float, vy: Float) =
            when {
                // Forward fling. Example: with five pages at position 3 and page 4 extra, 4
                // becomes 5, which wraps to 0.
                if (isRtl) vx > 0 else vx < 0 -> {
                    val position = order.selectedPosition

                    var next = position + 1

                    if (order.project.isExtraPage(next))
                        ++next

                    if (next >= order.project.pages.size)
                        next = 0

                    // Checked again after wrapping, so an extra first page is skipped too.
                    if (order.project.isExtraPage(next))
                        ++next

                    order.selectPage(next, byBehavior = false)

                    true
                }
                if (isRtl) vx < 0 else vx > 0 -> {
                    val position = order.selectedPosition

                    var prev = position - 1

                    if (order.project.isExtraPage(prev))
                        --prev

                    // Wraps to the last page; if that page is extra, the next check steps back one
                    // more.
                    if (prev < 0)
                        prev = order.project.pages.lastIndex

                    if (order.project.isExtraPage(prev))
                        --prev

                    order.selectPage(prev, byBehavior = false)

                    true
                }
                else -> vx != 0f
            }.also {
                // Any nonzero horizontal fling clears the touched view's pressed state.
                if (vx != 0f)
                    order.pressedView?.isPressed = false
            }
}
