/*
 * Routes a dynamic-link result for LandingActivity. A link is logged and its credentials
 * retrieved, which may lead to a token sign-in. With no link, it either opens sign-in or falls
 * back to the provided or default flow.
 */
package com.dorderio.app

import android.net.Uri
import android.os.Bundle
import com.dorderio.app.utilities.retrieveCredentialsFrom

internal class LandingActivityHandleDynamicLink(
    private val elseDo: (() -> Unit)?,
    private val savedInstanceState: Bundle?
) : (LandingActivity, Uri?) -> Unit {
    override fun invoke(host: LandingActivity, deepLink: Uri?) {
        if (deepLink != null) {
            // The suffix names the intent's data URI only when it differs from the link.
            LogBuilder.appendAndLog(StringBuilder("Deep link retrieved: ").append(deepLink), if (deepLink == host.intent.data) "" else " - intent data URI ${host.intent.data}")

            host.retrieveCredentialsFrom(deepLink, logOutOnUserOrEnvironmentOrDomainMismatchAndDo = LandingActivityHandleDynamicLinkEmpty, onAlreadySignedIn =
                LandingActivityHandleDynamicLinkCompany(host, deepLink)
            )?.let { (email, upgradeToken, company) ->
                host.intent.putExtra("argCompanyDomain", company)
                host.intent.data = deepLink

                // A token sign-in is attempted only when both email and token were retrieved.
                if (email != null && upgradeToken != null)
                    host.signInWithToken(email, upgradeToken, company, deepLink)
            }
        } else {
            // The checked flag is set and the sign-in request read under the same lock.
            val showSignIn = synchronized(LandingActivity.dynamicLinkLock) {
                host.dynamicLinkChecked = true

                host.signInRequested
            }

            if (showSignIn)
                host.openSignIn(animateDeepLink = true)
            else if (elseDo?.invoke() == null)
                host.startDefaultFlow(savedInstanceState)
        }
    }
}
