/*
 * Resolves a redirect's deep link, preferring the explicit uri over the activity's intent data,
 * and routes it. With no link the activity just finishes. An intent-data link that has the
 * argStartSession extra opens directly. Any other link goes through credential retrieval: if a
 * token, hash and company domain come back, LandingActivity starts with them and the link, brought
 * to the front rather than duplicated, and the activity finishes afterwards.
 */
package com.dorderio.app

import android.content.Intent
import android.net.Uri
import com.dorderio.app.utilities.retrieveCredentialsFrom
import com.dorderio.core.util.logWarning
import com.dorderio.core.util.newIntent

class DeepLinkHandler {
    fun handleDeepLink(activity: RedirectActivity, uri: Uri?) {
        val intentUri = activity.intent.data
        val deepLink = uri ?: intentUri

        if (deepLink == null) {
            logWarning("No deep link passed during redirect ${activity.intent}")
            activity.finish()
        } else {
            // The suffix appears only when an explicit uri differs from the intent data, e.g. uri
            // a with intent data b logs "Deep link retrieved: a - intent data URI b".
            appendAndLog(StringBuilder("Deep link retrieved: ").append(deepLink), if (uri != null && uri != intentUri) " - intent data URI $intentUri" else "")

            // A null uri means deepLink came from the intent data.
            if (uri == null && activity.intent.getBooleanExtra("argStartSession", false)) {
                activity.openDeepLink(deepLink)
            } else {
                retrieveCredentialsFrom(
                    activity, deepLink,
                    finish = { activity.finish() },
                    defaultToLink = { company ->
                        if (company == null) {
                            // With no company resolved, the activity handles the link itself and
                            // the callback returns true; otherwise it returns false.
                            activity.handleUriFrom(deepLink, deepLink.toString(), deepLink.scheme)
                            true
                        } else {
                            false
                        }
                    }
                )?.let { (userToken, userHash, companyDomain) ->
                    activity.startActivityAndThen(
                        activity.newIntent<LandingActivity>(
                            "user_token" to userToken,
                            "user_hash" to userHash,
                            "argCompanyDomain" to companyDomain
                        )
                            .setData(deepLink)
                            .addFlags(
                                Intent.FLAG_ACTIVITY_SINGLE_TOP or
                                        Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                            ),
                        finish = { activity.finish() }
                    )
                }
            }
        }
    }
}
