/*
 * Decides whether sign-in must refetch the config before validating the email and proceeding. If
 * the fetch fails and userNeedsToGoOnline is false, a support_list error is shown. Otherwise
 * guests still proceed, and everyone else ends the sign-in and has cookies reset.
 */
package com.dorderio.app

import android.view.View
import com.dorderio.app.utilities.isOfflineMode
import com.dorderio.app.utilities.resetCookies
import com.dorderio.app.utilities.userNeedsToGoOnline
import com.dorderio.core.base.getDefaultPrefs
import com.dorderio.core.base.getString

fun SignIn.fetchConfigAndProceedAction(asGuest: Boolean, email: String?, onInvalidEmail: (String) -> Unit, proceed: () -> Unit) = suspendFun {
    // The config is fetched for guests outside offline mode, or when isConfigFresh() is false;
    // otherwise email validation runs directly.
    if ((asGuest && !isOfflineMode()) || !Dorderio.configService.isConfigFresh()) {
        activity.setProgressVisibility(View.VISIBLE)

        // A null config counts as a failed fetch, and its httpCode is passed as text to the error.
        val (config, httpCode) = Dorderio.configService.fetchConfig(false)

        activity.setProgressVisibility(View.GONE)

        if (config != null) {
            validateEmailAndProceed(asGuest, email, onInvalidEmail, proceed)
        } else if (!userNeedsToGoOnline(activity)) {
            showSignInError("support_list", httpCode.toString(),
                email = getDefaultPrefs().getString("user_email"),
                socialToken = signInToken,
                onFailure = onSupportFailure
            )
        } else if (asGuest) {
            validateEmailAndProceed(asGuest, email, onInvalidEmail, proceed)
        } else {
            // Non-guests who need to go online end the sign-in with hasReceivedRevenue set to
            // false.
            finishSignIn("support_list", hasReceivedRevenue = false)
            resetCookies(activity)
        }
    } else validateEmailAndProceed(asGuest, email, onInvalidEmail, proceed)
}
