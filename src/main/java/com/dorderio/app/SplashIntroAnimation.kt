/*
 * Runs the landing screen's intro: after a short pause it fades out the splash view, starts two
 * lifecycle-scoped coroutines that slide content into place, and starts the logo drawable if it is
 * animatable. The function returns without waiting for the slides to finish, and they are only run
 * when the user is not logged in.
 */
package com.dorderio.app

import android.graphics.drawable.Animatable
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.lifecycle.lifecycleScope
import com.dorderio.core.base.fadeOut
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun LandingActivity.playSplashIntro(
    onLaidOutView: View
) {
    delay(100L)

    getSplashView().fadeOut()

    lifecycleScope.launch {
        // On later launches the bottom content waits an extra 500 ms before sliding up.
        if (!isFirstLaunch)
            delay(500L)

        if (!isLoggedIn)
            bottomContent.animate()?.setInterpolator(DecelerateInterpolator())?.translationY(0f)?.setDuration(400)
    }

    lifecycleScope.launch {
        // The second slide starts at 200 ms on a first launch and at 700 ms otherwise.
        delay(if (isFirstLaunch) 200L else 700L)

        if (!isLoggedIn) {
            // The view starts one full height below its resting place, so a 300 px tall view
            // begins 300 px lower and slides up over 500 ms.
            onLaidOutView.translationY = onLaidOutView.height.toFloat()

            onLaidOutView.animate()?.setInterpolator(DecelerateInterpolator())
                    ?.translationY(0f)?.setDuration(500L)
        }
    }

    ((logoImage?.drawable as? Animatable))?.run { start() }
}
