/*
 * Signs in from a directly supplied token and hash. Both are saved to default preferences and user
 * details are fetched. Success keeps the user id, sets cookies and starts the "sso" provider
 * sign-in. A recoverable failure goes to userNeedsToGoOnline, and any other failure restores the
 * earlier hash and drops the stored SSO workspace.
 */
package com.dorderio.app

import android.net.Uri
import com.dorderio.app.network.model.UserDetailsResponse
import com.dorderio.app.utilities.userNeedsToGoOnline
import com.dorderio.app.utilities.getUserHash
import com.dorderio.app.utilities.keepUserId
import com.dorderio.app.utilities.setCookies
import com.dorderio.core.base.editDefault
import com.dorderio.core.util.logException
import java.util.concurrent.CancellationException
import org.json.JSONObject

suspend fun LandingActivity.logInDirectly(
    redirectUri: Uri?,
    companyDomain: String?,
    token: String?,
    hash: String?
) {
    try {
        // Without a redirect URI and outside of SSO a company domain is required
        if (redirectUri == null && !isSsoEnabled) companyDomain!!
        // Read before the new hash is saved, so a non-recoverable failure can put it back.
        val recoveryFlowCurrentUserHash = if (isSsoEnabled) getUserHash() else null

        // A null token or hash throws here and is reported as missing_token or missing_hash.
        editDefault()
            .putString("user_token", token!!)
            .putString("user_hash", hash!!)
            .apply()

        // With a redirect URI, a 2000-pixel-tall display shifts the view down by 500f.
        getMainView()?.translationY = if (redirectUri != null) getDisplaySize().y / 4f else 0f
        setLoadingState(0)

        when (val response = userRepository.fetchUserDetails(force = isSsoEnabled, withRoutingUserHash = recoveryFlowCurrentUserHash, responseFn = LandingActivityLogInDirectlyResponse)) {
            is UserDetailsResponse.Success -> {
                response.response.data?.let { keepUserId(it) }
                setCookies()
                signInWithProvider("sso", false, companyDomain, redirectUri)
            }
            else -> {
                val json = (response as UserDetailsResponse.Fail).errorResult?.body as? JSONObject
                if (isRecoverableError("sso", json, null, recoveryFlowCurrentUserHash)) {
                    userNeedsToGoOnline(LandingActivityLogInDirectlyResult(this@logInDirectly, response))
                } else {
                    editDefault()
                        .putString("user_hash", recoveryFlowCurrentUserHash)
                        .remove("prefsKeySsoWorkspace")
                        .apply()
                }
            }
        }
    } catch (e: Throwable) {
        // Rethrown so coroutine cancellation is not reported as a sign-in error.
        if (e is CancellationException) throw e
        logException(6, e)
        // Token is checked first, then hash, then domain; e.g. token "t" with an empty hash gives
        // missing_hash.
        val reason = if (!token.isNullOrEmpty()) {
            if (!hash.isNullOrEmpty()) {
                if (redirectUri == null && companyDomain.isNullOrEmpty()) "missing_domain" else "android_error"
            } else "missing_hash"
        } else "missing_token"
        reportSignInError("sso", reason, null, throwable = e, onCancel = LogInDirectlyErrorAction(this))
    }
}
