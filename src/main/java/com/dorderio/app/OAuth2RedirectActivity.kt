/*
 * Receives the browser redirect at the end of an OAuth2 sign-in and forwards the authorization
 * code to the server. onCreate checks the redirect in a fixed order: a state naming another
 * same-signed package is re-sent there, an unsupported URI or state mismatch ends with a failure
 * toast, and a missing code counts as declined. Otherwise the query string goes to a server
 * endpoint, and the callback sends an event to the stored requester or shows an error.
 */
package com.dorderio.app

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.model.Event
import com.dorderio.app.network.ApiResponse
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.network.MethodType
import com.dorderio.app.utilities.App
import com.dorderio.app.utilities.getPreferences
import com.dorderio.app.utilities.showError
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.base.getInt
import com.dorderio.core.base.getString2
import com.dorderio.core.base.remove
import com.dorderio.core.util.ClipboardUrlReceiver
import com.dorderio.core.util.logError
import com.dorderio.core.util.logInfo
import com.dorderio.core.util.lowerCaseName
import com.dorderio.core.util.toast
import com.dorderio.core.util.withNewTask
import com.dorderio.wattpadcovers.R

class OAuth2RedirectActivity : ToolbarActivity(), ClipboardUrlReceiver {
    /**
     * Joined in onCreate with the forwarded query string to form the request path.
     */
    private val App.redirectEndpoint: String
        get() = "schedulepost/${lowerCaseName(this)}"

    override val layoutId = R.layout.activity_container_no_toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        intent.data?.let { data ->
            data.toString()?.let {
                logInfo("Authorize: Redirect to $it")

                // Only URIs starting with pdk are supported; any other leaves app null, which is
                // rejected after the package check.
                val app = if (it.startsWith("pdk")) App.PINTEREST else null

                val state = data.getQueryParameter("state")
                // Null when app is null, but that case is rejected by the app check below anyway.
                val expectedState = app?.stateToken()
                // A state is good for one sign-in, so the next one gets a new one.
                getPreferences().remove("prefsKeyOAuth2State")

                // Kept so the success event can name who started the sign-in.
                val requester = getPreferences().getInt("prefsKeyOAuth2Requester")

                // The part of the state before ':' is the package of the app that asked for authorization
                val redirectTo = state?.substringBefore(':')

                // Runs before the state check, so a redirect meant for another installed app with
                // a matching signature goes there. A state with no ':' yields the whole state as
                // the package name.
                if (redirectTo != null && redirectTo != packageName && isSameSigner(redirectTo)) {
                    logInfo("Authorize: User opened wrong app, redirecting $data to $redirectTo")
                    startActivity(Intent(Intent.ACTION_VIEW, data).setPackage(redirectTo).withNewTask())
                    return
                }

                // Reached when the URI is not from a supported app or its state differs from the
                // expected token.
                if (app == null || state != expectedState) {
                    logError(
                        if (app == null) "Authorize: Unsupported URI $data"
                        else "Authorize: State token was tampered with ($state != $expectedState)"
                    )

                    toast(this, "${getString2(R.string.terrible_failure)}\n${getString2(R.string.please_try_again_soon)}")
                    finish()
                    return
                }

                val code = data.getQueryParameter("code")

                // A redirect without a code is treated as the user declining and ends without any
                // message.
                if (code == null) {
                    logInfo("Authorize: User declined authorization")

                    finish()
                    return
                } else
                    logInfo("Authorize: Authorization code received")

                showProgress(R.string.processing)
                // The activity finishes whenever the progress dialog is dismissed.
                progressDialog?.setOnDismissListener {
                    finish()
                }

                // Acts only while the activity is still running: a 200 sends cmdOAuth2Authorized
                // with the requester and app, any other code logs and shows an error, and progress
                // is hidden in every case.
                val callback: suspend (ApiResponse<String>) -> Unit = { response ->
                    if (response.code == 200 && isRunning()) {
                        logInfo("Authorize: Authorization code redirected to server")

                        Event("cmdOAuth2Authorized", requester = requester, value = app).send(100)
                    } else if (isRunning()) {
                        logError("Authorize: Unable to redirect authorization code to server, ${response.code}, ${response.text}")
                        showError()
                    }

                    hideProgress()

                    Unit
                }

                // Forward the query string, starting at '?', to the server endpoint
                val query = it.replaceBefore('?', "")
                // Example: a redirect ending in ?code=abc&state=x is sent as GET to
                // redirectEndpoint followed by ?code=abc&state=x. A code was found above, so the
                // URI has a '?'.
                FirestarterK(lifecycleScope, "${app.redirectEndpoint}$query", method = MethodType.GET, callback = callback)

                // Returning here skips the finish below and keeps the activity open during the
                // request.
                return
            }
        }

        // Reached when the intent carries no data.
        finish()
    }

    private fun isSameSigner(otherPackage: String): Boolean = try {
        packageManager.checkSignatures(packageName, otherPackage) == PackageManager.SIGNATURE_MATCH
    } catch (e: Exception) {
        // Any exception from the signature check counts as no match.
        false
    }
}
