/*
 * Hides progress, then opens sign-in animated with the deep link. It always returns true.
 */
package com.dorderio.app

import android.net.Uri

internal class LandingActivityHandleDynamicLinkSignIn(
    private val activity: LandingActivity,
    private val deepLink: Uri
) : () -> Boolean {
    override fun invoke(): Boolean {
        activity.hideProgress()
        activity.openSignIn(animateDeepLink = true, intent = deepLink)

        return true
    }
}
