/*
 * Handles the server's reply to an email sign-in from within SignIn. A non-null body with the
 * expected success code leads to validation and a background store of the result. Codes 400
 * through 500 lead to field errors, caller callbacks or a reactivation dialog, and any other code
 * goes to handleSignInError. Only onWrongCredentials is required, and it is used whenever a more
 * specific callback is missing.
 */
package com.dorderio.app

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.network.ApiResponse
import com.dorderio.app.network.describeBody
import com.dorderio.app.utilities.GoogleAuthentication
import com.dorderio.core.util.cancelButton
import com.dorderio.core.util.createResourceAlertDialog
import com.dorderio.core.util.doAsync
import com.dorderio.core.util.logError
import com.dorderio.core.util.setPositiveButton
import com.dorderio.core.util.showDialogWithButtonDescriptions
import com.dorderio.wattpadcovers.R
import java.net.HttpURLConnection
import okhttp3.FormBody
import org.json.JSONObject

suspend fun SignIn.handleEmailSignInResponse(
    response: ApiResponse<JSONObject?>,
    reactivate: Boolean,
    email: String,
    onInvalidEmail: ((String) -> Unit)? = null,
    onWrongCredentials: (String) -> Unit,
    onUserDoesNotExist: ((String) -> Unit)? = null,
    firstName: String?,
    password: String,
    postParams: FormBody
) {
    val body = response.body

    // Success needs a non-null body and a code that depends on reactivate: 202 when reactivating,
    // 200 otherwise. A 200 reply to a reactivation request therefore falls to the else branch and,
    // being outside 400..500, reaches handleSignInError.
    if (body != null && response.code == (if (reactivate) HttpURLConnection.HTTP_ACCEPTED else HttpURLConnection.HTTP_OK)) {
        val ctx = activity.applicationContext

        // Nothing is stored if the sign-in screen has finished or the body fails validation. The
        // write runs on the activity's lifecycle scope with the application context taken
        // beforehand.
        if (!isFinished && validateEmailResponse("email", body, email))
            doAsync(scope = activity.lifecycleScope) {
                storeEmailSignInResult(ctx, response, password, email, firstName)
            }
    } else {
        // The range is inclusive, so a 500 is handled here and not by handleSignInError.
        when (response.code) {
            in 400..500 -> {
                // The nullable flags are compared with true and false, so a null from either check
                // leaves the setting unchanged.
                if (GoogleAuthentication.isSignInEnabled() == true && GoogleAuthentication.isSignInDisabled() == false)
                    GoogleAuthentication.setSignInDisabled(true)
                activity.setProgressVisibility(View.GONE)

                when (response.code) {
                    HttpURLConnection.HTTP_BAD_REQUEST,
                    HttpURLConnection.HTTP_UNAUTHORIZED -> {
                        setEmailFieldError("email", false)

                        // Only a 400 whose message is exactly "Not a valid email" uses
                        // onInvalidEmail, and onWrongCredentials stands in when none was given. A
                        // 401 always counts as wrong credentials.
                        if (response.code == HttpURLConnection.HTTP_BAD_REQUEST && response.body?.optString("message") == "Not a valid email")
                            (onInvalidEmail ?: onWrongCredentials)(email)
                        else
                            onWrongCredentials(email)
                    }
                    HttpURLConnection.HTTP_NOT_FOUND -> {
                        if (onUserDoesNotExist != null) {
                            onUserDoesNotExist(email)
                        } else {
                            setEmailFieldError("email", false)

                            onWrongCredentials(email)
                        }
                    }
                    // Choosing Reactivate repeats the sign-in with reactivate set to true, so that
                    // retry succeeds only on a 202 reply.
                    423 -> { // Locked
                        activity.createResourceAlertDialog(
                            R.string.your_account_is_currently_deactivated_reactivate_now_q,
                            R.string.reactivate_account_q,
                            {
                                setPositiveButton(R.string.reactivate) {
                                    activity.setProgressVisibility(View.VISIBLE)

                                    signInWithEmail(postParams, email, password, firstName, true, onInvalidEmail, onUserDoesNotExist, onWrongCredentials)
                                }
                                cancelButton { }
                            }
                        ).showDialogWithButtonDescriptions()
                    }
                    else -> {
                        // The remaining codes in the range, including 500, are logged and reported
                        // with the status code as the result.
                        val e = Exception("Failed to sign in: ${response.code} - ${describeBody(response.body)}")
                        logError(e)

                        reportSignInFailure(
                            type = "email",
                            result = response.code.toString(),
                            email = email,
                            firstName = firstName
                        )
                    }
                }
            }
            else -> handleSignInError("email", body, response.code, email, firstName = firstName)
        }
    }
}
