/*
 * Moves a header view up when the content leaves it too little room, and docks the content to the
 * bottom or top of its frame depending on whether it fits. The root, content and logo views are
 * held weakly, and nothing changes if the root or content view is gone.
 */
package com.dorderio.app

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.dorderio.app.utilities.isBackgroundRemoverTool
import com.dorderio.core.base.activity
import com.dorderio.wattpadcovers.R
import java.lang.ref.WeakReference
import kotlin.math.min

internal class FixHeaderPosition(
    private val flRootRef: WeakReference<View?>,
    private val contentRef: WeakReference<View?>,
    private val llAppLogoRef: WeakReference<View?>
) : (View) -> Unit {
    override fun invoke(v: View) {
        val rootHeight = flRootRef.get()?.height
        // A hidden logo's measured height counts toward the content height; a visible logo adds
        // zero.
        val contentHeight = contentRef.get()?.let { child ->
            child.height + (llAppLogoRef.get()?.takeUnless { it.isVisible }?.measuredHeight ?: 0)
        }

        if (rootHeight != null && contentHeight != null) {
            val topMargin = (v.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0

            // Capped at zero, so the header only moves up. Example: root 1000, content 900, header
            // 200, no top margin, and a margin of 16 times 2 gives 1000-900-200+32 = -68.
            v.translationY = min(
                0f,
                rootHeight - contentHeight - v.height - topMargin + v.resources.getDimension(R.dimen.app_logo_margin) * if (isBackgroundRemoverTool) (contentRef.get()?.context?.activity as? LandingActivity)?.let {
                    if (it.usesExtraHeaderOffset())
                        4f
                    else
                        3f
                } ?: 3f else
                    2f
            )

            (contentRef.get()?.layoutParams as? FrameLayout.LayoutParams)?.let {
                val gravity = if (contentHeight < rootHeight)
                    Gravity.BOTTOM
                else
                    Gravity.TOP

                // Layout is requested only when the gravity actually changes.
                if (it.gravity != gravity) {
                    it.gravity = gravity
                    contentRef.get()?.requestLayout()
                }
            }
        }
    }
}
