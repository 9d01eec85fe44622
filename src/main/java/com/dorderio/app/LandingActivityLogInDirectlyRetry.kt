package com.dorderio.app

import com.dorderio.app.utilities.startSignIn

internal class LandingActivityLogInDirectlyRetry(private val activity: LandingActivity) : () -> Unit {
    /**
     * The retry callback simply starts sign-in again on the activity.
     */
    override fun invoke() = activity.startSignIn()
}
