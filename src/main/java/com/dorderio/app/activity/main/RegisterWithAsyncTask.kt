/*
 * Runs as a suspend callback on an AsyncContext to finish an email registration. It stores the
 * registration response with the password, language and country codes, then switches to the UI
 * context to start email sign-in. If either step throws anything other than cancellation, the
 * response code and body are logged, and RegisterActivity shows a sign-in error dialog with the
 * email, first name and caught throwable.
 */
package com.dorderio.app.activity.main

import android.content.Context
import com.dorderio.app.network.ApiResponse
import com.dorderio.app.network.responseToString
import com.dorderio.app.utilities.saveRegistrationResponse
import com.dorderio.app.utilities.showProgress
import com.dorderio.core.util.AsyncContext
import com.dorderio.core.util.logError
import com.dorderio.core.util.logThrowable
import com.dorderio.core.util.withUiContext
import java.util.concurrent.CancellationException
import org.json.JSONObject

internal class RegisterWithAsyncTask(private val context: Context, private val response: ApiResponse<JSONObject>, private val password: String, private val languageCode: String, private val countryCode: String, private val email: String, private val firstName: String) : suspend (AsyncContext<RegisterActivity>) -> Unit {

        override suspend fun invoke(it: AsyncContext<RegisterActivity>) {
            // Any failure except cancellation is logged at error level and handled below
            val t = try {
                saveRegistrationResponse(context, response.json, password, true, true, languageCode, countryCode)
                it.withUiContext { activity -> activity.startSignIn("email", true) }
                null
            } catch (e: Throwable) {
                // Rethrowing cancellation lets the coroutine stop instead of going on to show an
                // error dialog.
                if (e is CancellationException) throw e
                logThrowable(6, e)
                e
            }

            // t is null only when saving and starting sign-in both succeeded.
            if (t != null) {
                logError(Exception("Failed to parse response from registration: ${response.code} - ${responseToString(response.json)}"))
                showProgress(context)
                it.withUiContext { activity ->
                    activity.showSignInErrorDialog("email", "android_error", email, true, firstName = firstName, throwable = t)
                }
            }
        }
    }
