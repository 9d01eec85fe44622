/*
 * Finishes a Facebook sign-in off the UI thread. It saves the Facebook token and email to default
 * preferences, drops any Google token, stores the server response, then reports success on the UI
 * thread. Any failure other than cancellation is logged and clears stored sign-in data while the
 * screen is still attached. It is then reported as an "android_error" failure.
 */
package com.dorderio.app

import android.content.Context
import com.dorderio.app.network.ApiResponse
import com.dorderio.app.utilities.clearSignInData
import com.dorderio.app.utilities.storeSignInResponse
import com.dorderio.core.base.editDefault
import com.dorderio.core.util.AsyncContext
import com.dorderio.core.util.logThrowable
import com.dorderio.core.util.uiThread
import com.facebook.AccessToken
import java.util.concurrent.CancellationException
import org.json.JSONObject

suspend fun SignIn.signInWithFacebookAsync(
    asyncContext: AsyncContext<SignIn>,
    ctx: Context,
    response: ApiResponse<JSONObject>,
    newUser: Boolean,
    languageCode: String,
    countryCode: String,
    token: AccessToken,
    email: String?,
    firstName: String?
) {
    val error = try {
        val editor = editDefault()
        editor.putString("userProfileKeyFacebookToken", token.token)

        // A null email removes any saved address, so one from an earlier sign-in can't linger.
        if (email != null)
            editor.putString("user_email", email)
        else
            editor.remove("user_email")

        editor.remove("userProfileKeyGoogleToken")
        editor.apply()

        storeSignInResponse(ctx, response.body, "", newUser, true, languageCode, countryCode)

        asyncContext.uiThread { signIn ->
            signIn.reportSignIn("fb", newUser)
        }

        null
    } catch (ex: Throwable) {
        // Cancellation is rethrown so the coroutine still stops, rather than being reported as a
        // sign-in failure.
        if (ex is CancellationException) throw ex
        // Log level 6 is error, with stack trace
        logThrowable(6, ex)
        ex
    }

    if (error != null) {
        if (!isDetached)
            ctx.clearSignInData()

        asyncContext.uiThread { signIn ->
            signIn.reportSignInFailure(
                "fb",
                "android_error",
                email,
                newUser,
                facebookToken = token.token,
                error = error,
                firstName = firstName
            )
        }
    }
}
