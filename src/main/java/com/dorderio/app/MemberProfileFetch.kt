/*
 * Completes the sign-in step for one company. It either activates the company at once or first
 * loads the user details and the company record, then hands control back to SignIn to navigate,
 * log out or show an error. The branches share only the local statusCode, which a request sets
 * when it fails. The progress indicator is hidden here only when no redirect URI is given, except
 * on the logout path, where it is always hidden.
 */
package com.dorderio.app

import android.net.Uri
import android.view.View
import com.dorderio.app.model.Cache
import com.dorderio.app.network.model.UserDetailsResponse
import com.dorderio.app.utilities.logOut
import com.dorderio.app.utilities.setActiveCompany
import com.dorderio.app.utilities.userNeedsToGoOnline
import com.dorderio.core.base.getDefaultPrefs
import com.dorderio.core.base.getString
import com.dorderio.core.util.ParallelErrorCollector

class MemberProfileFetch(
        private val companyId: Long,
        private val redirectUri: Uri?,
        private val signIn: SignIn
) {
    suspend fun run() {
        // This branch makes no network calls: for company id 1 with a cached last company, the
        // company is activated and navigation proceeds straight away.
        if (companyId == 1L && Cache.getLastCompany() != null) {
            setActiveCompany(companyId, true)
            if (redirectUri == null)
                signIn.activity.setProgressVisibility(View.GONE)
            signIn.proceedToNextScreen(redirectUri = redirectUri)
        } else {
            // Stays null unless a request reports a failure; if both fail, only one of the two
            // codes is kept.
            var statusCode: Int? = null
            // Both requests run together; a failing one leaves its status code
            ParallelErrorCollector.runAll(
                {
                    (Dorderio.userRepository.getUserDetails(companyId) as? UserDetailsResponse.Fail)
                        ?.errorResult
                        ?.statusCode
                        ?.let { statusCode = it }
                },
                {
                    val company = Dorderio.repository.fetchCompany(companyId)
                    if (company.first == null) {
                        // fetchCompany returns a pair whose first item is the company or null; on
                        // null, the second item carries the error status.
                        statusCode = company.second.statusCode
                    }
                }
            )

            // Null means neither request reported a failure, so the same activation and navigation
            // as the shortcut branch follow.
            if (statusCode == null) {
                setActiveCompany(companyId, true)
                if (redirectUri == null)
                    signIn.activity.setProgressVisibility(View.GONE)
                signIn.proceedToNextScreen(redirectUri = redirectUri)
            } else if (signIn.activity.userNeedsToGoOnline()) {
                // When the user must go online, the login source is tracked with false and the
                // user is logged out instead of being shown the error.
                signIn.trackLoginSource("team", false)
                signIn.activity.setProgressVisibility(View.GONE)
                signIn.activity.logOut()
            } else {
                // Cancelling the error logs the user out, and retrying runs this step again.
                signIn.logError(
                        "team",
                        statusCode.toString(),
                        getDefaultPrefs().getString("user_email"),
                        retryAction = { signIn.suspendFun { run() } },
                        onCancel = { signIn.activity.logOut() }
                )
            }
        }
    }
}
