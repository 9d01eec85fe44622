/*
 * Unless the intro animation is skipped, sets the view down by its own height and slides it back
 * up over 500 ms, decelerating.
 */
package com.dorderio.app

import android.view.View
import android.view.animation.DecelerateInterpolator

internal class LandingActivityInitDorderioAnimateIn(
    private val activity: LandingActivity
) : (View) -> Unit {
    override fun invoke(v: View) {
        if (activity.shouldSkipIntroAnimation()) return

        v.translationY = v.height.toFloat()
        v.animate().setInterpolator(DecelerateInterpolator()).translationY(0f).duration = 500
    }
}
