/*
 * Unless the intro animation is skipped, starts the view one root-layout height below its place,
 * or screenHeight without a root layout, then slides it up over 400 ms.
 */
package com.dorderio.app

import android.view.View
import android.view.animation.DecelerateInterpolator

internal class LandingActivityInitDorderioLaidOut(
    private val activity: LandingActivity,
    private val screenHeight: Float
) : (View) -> Unit {
    override fun invoke(v: View) {
        if (activity.shouldSkipIntroAnimation()) return

        v.translationY = activity.rootLayout()?.height?.toFloat() ?: screenHeight
        v.animate().setInterpolator(DecelerateInterpolator()).translationY(0f).duration = 400
    }
}
