package com.dorderio.app


internal class LandingActivityLogInDirectlyRetry(private val activity: LandingActivity) : () -> Unit {
    /**
     * The retry callback simply opens sign-in again on the activity.
     */
    override fun invoke() = activity.openSignIn()
}
