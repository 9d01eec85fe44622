/*
 * Ignores the randomUser flag and just calls continueToApp on the activity.
 */
package com.dorderio.app

internal object LandingActivityInitDorderio : (LandingActivity, Boolean) -> Unit {
    override fun invoke(activity: LandingActivity, randomUser: Boolean) {
        activity.continueToApp()
    }
}
