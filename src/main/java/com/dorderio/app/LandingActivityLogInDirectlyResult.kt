/*
 * Hides progress and then branches on whether the user needs to go online. If so, it reports a
 * failed sso login and opens sign-in. Otherwise it hands the failure to handleLoginFailure.
 */
package com.dorderio.app

import android.view.View
import com.dorderio.app.network.model.UserDetailsResponse
import com.dorderio.core.base.getString
import com.dorderio.core.base.prefs

internal class LandingActivityLogInDirectlyResult(
    private val activity: LandingActivity,
    private val response: UserDetailsResponse
) : (Boolean) -> Unit {
    override fun invoke(userNeedsToGoOnline: Boolean) {
        activity.setProgressVisibility(View.GONE)

        // In the failure branch, a missing errorResult yields the string "null" as the code, and
        // retrying reopens sign-in.
        if (userNeedsToGoOnline) {
            activity.reportLogin("sso", false)
            activity.openSignIn()
        } else
            activity.handleLoginFailure("sso", (response as UserDetailsResponse.Fail).errorResult?.code.toString(), prefs().getString("user_email"), retry = LandingActivityLogInDirectlyRetry(activity))
    }
}
