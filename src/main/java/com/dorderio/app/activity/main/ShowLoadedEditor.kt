/*
 * Hides the loading screen once the editor has loaded. For a project with more than one page, it
 * draws attention to the pages control. A tip is shown when titleRes is nonzero and differs from
 * lastTitleRes. Otherwise the pages button pulses once.
 */
package com.dorderio.app.activity.main

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.dorderio.app.ViewIds

internal class ShowLoadedEditor(private val activity: DesignEditorActivity) : () -> Unit {
    override fun invoke() {
        activity.findViewById<RelativeLayout>(ViewIds.rlLoadingScreen)?.visibility = View.GONE
        val pages = activity.project?.pages
        // A missing project or page list counts as zero pages, so single-page and empty projects
        // get no hint.
        val pageCount = if (activity.project == null || pages == null) 0 else pages.size

        if (pageCount > 1) {
            if (activity.titleRes != activity.lastTitleRes && activity.titleRes != 0)
                activity.showPagesTip()
            else
                // Pulse the pages button once to draw attention to it
                ObjectAnimator.ofPropertyValuesHolder(
                    if (activity.isLandscape) activity.findViewById<RelativeLayout>(ViewIds.bPagesL) else activity.findViewById<FrameLayout>(ViewIds.bPagesP),
                    PropertyValuesHolder.ofFloat("scaleX", 1.5f),
                    PropertyValuesHolder.ofFloat("scaleY", 1.5f)
                ).apply {
                    duration = 200L
                    // One repeat in REVERSE mode scales up to 1.5 and back, for 400 ms in total.
                    repeatCount = 1
                    repeatMode = ValueAnimator.REVERSE
                    start()
                }
        }
    }
}
