/*
 * Finishes an email login for SignIn: it drops the stored Google and Facebook tokens, passes the
 * response result to handleLoginResponse, then reports success on the UI thread. Any other failure
 * is logged and reported as a sign-in failure, after a sign-out unless staySignedInOnError returns
 * true.
 */
package com.dorderio.app

import android.content.Context
import com.dorderio.app.network.ApiResponse
import com.dorderio.app.utilities.handleLoginResponse
import com.dorderio.app.utilities.signOut
import com.dorderio.core.base.editPrefs
import com.dorderio.core.util.AsyncContext
import com.dorderio.core.util.log
import com.dorderio.core.util.uiThread
import org.json.JSONObject
import java.util.concurrent.CancellationException

suspend fun SignIn.signInAfterLogin(
    async: AsyncContext<SignIn>,
    context: Context,
    response: ApiResponse<JSONObject?>,
    password: String?,
    email: String?,
    firstName: String?
) {
    // error is null when every step succeeded, and otherwise holds the caught Throwable.
    val error = try {
        // Clear the stored social sign-in tokens
        editPrefs().remove("userProfileKeyGoogleToken").remove("userProfileKeyFacebookToken").apply()

        context.handleLoginResponse(response.result, password, initAll = true)
        async.uiThread {
            it.onSignedIn("email", false)
        }
        null
    } catch (e: Throwable) {
        // Cancellation is rethrown so the coroutine stops without reporting a failure.
        if (e is CancellationException)
            throw e

        log(6, e)
        e
    }

    if (error != null) {
        if (!staySignedInOnError())
            context.signOut()

        async.uiThread {
            it.onSignInFailed("email", "android_error", email, firstName = firstName, error = error)
        }
    }
}
