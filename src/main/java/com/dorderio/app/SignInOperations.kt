package com.dorderio.app

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.activity.main.MainActivity
import com.dorderio.app.network.ApiResponse
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.network.MethodType
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.handleLoginResponse
import com.dorderio.app.utilities.signOut
import com.dorderio.app.utilities.userNeedsToGoOnline
import com.dorderio.core.base.defaultPrefs
import com.dorderio.core.util.AsyncContext
import com.dorderio.core.util.logThrowable
import com.dorderio.core.util.onUiThread
import com.dorderio.wattpadcovers.R
import com.facebook.AccessToken
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import okhttp3.FormBody
import org.json.JSONObject

// The sign-in steps of the screens that implement SignIn: the email, Google and Facebook sign-ins
// and the registration all post to the backend, keep the session it answers with and open the app.

fun SignIn.initSignIn(savedInstanceState: android.os.Bundle?) = onSignInCreate(savedInstanceState)

val SignIn.prefillEmail: String? get() = presetEmail
val SignIn.loginGoogleButton: View? get() = bLoginGoogle
val SignIn.loginFacebookButton: View? get() = bLoginFacebook

/** Signs in with the typed [email] and [password]; the handlers tell the form which field is wrong. */
fun SignIn.signInWithEmail(
    email: String,
    password: String,
    onInvalidEmail: ((String) -> Unit)? = null,
    onEmailNotFound: ((String) -> Unit)? = null,
    onWrongCredentials: (String) -> Unit
) {
    blockBackPressWhileProcessing = true
    activity.setProgressVisibility(View.VISIBLE)
    preparePostParams(email, password, null) {
        signInWith(it, email, password, null, false, onInvalidEmail, onEmailNotFound, onWrongCredentials)
    }
}

/** The reactivation retry of an email sign-in, with the form sent before. */
fun SignIn.signInWithEmail(
    postParams: FormBody,
    email: String,
    password: String,
    firstName: String?,
    reactivate: Boolean,
    onInvalidEmail: ((String) -> Unit)?,
    onUserDoesNotExist: ((String) -> Unit)?,
    onWrongCredentials: (String) -> Unit
) = signInWith(postParams, email, password, firstName, reactivate, onInvalidEmail, onUserDoesNotExist, onWrongCredentials)

/** The login form: the email and the typed or auto-filled password. */
fun SignIn.preparePostParams(email: String?, password: String?, autoFillPassword: String?, then: (FormBody) -> Unit) {
    then(FormBody.Builder()
        .add("email", email.orEmpty().trim())
        .add("password", autoFillPassword ?: password.orEmpty())
        .build())
}

/** Posts [postParams] to the login; a reactivation asks the server to open the account again. */
fun SignIn.signInWith(
    postParams: FormBody,
    email: String?,
    password: String?,
    firstName: String?,
    reactivate: Boolean,
    onInvalidEmail: ((String) -> Unit)?,
    onUserDoesNotExist: ((String) -> Unit)?,
    onWrongCredentials: ((String) -> Unit)?
) {
    val params = if (reactivate) postParams.with("reactivate", "1") else postParams
    FirestarterK<JSONObject>(activity.lifecycleScope, "business/users/login", params, method = MethodType.POST, parseErrorResponse = true) { response ->
        blockBackPressWhileProcessing = false
        handleEmailSignInResponse(response, reactivate, email.orEmpty(), onInvalidEmail, onWrongCredentials ?: { showSignInError("email", response.result, response.status, it, false, firstName) }, onUserDoesNotExist, firstName, password.orEmpty(), postParams)
    }
}

private fun FormBody.with(name: String, value: String): FormBody =
    FormBody.Builder().also { b -> (0 until size).forEach { b.add(name(it), value(it)) } }.add(name, value).build()

/** The answer must carry a session, and belong to the address that was typed. */
fun SignIn.validateEmailResponse(type: String, body: JSONObject, email: String): Boolean {
    val valid = body.optString("user_token").isNotEmpty() && body.optString("user_hash").isNotEmpty() &&
        body.optString("email", email).equals(email.trim(), ignoreCase = true)
    if (!valid) reportSignInFailure(type, "invalid_response", email, null)
    return valid
}

suspend fun AsyncContext<SignIn>.storeEmailSignInResult(context: Context, response: ApiResponse<JSONObject?>, password: String, email: String, firstName: String?) {
    weakRef.get()?.signInAfterLogin(this, context, response, password, email, firstName)
}

/** The session is kept: the user's workspace is picked (fetchCompaniesAndProceed), and the app opens in it. */
fun SignIn.onSignedIn(type: String, newUser: Boolean) {
    Analytics.track(if (newUser) "Registered" else "Signed in", mapOf("provider" to type))
    fetchCompaniesAndProceed(null, activity.intent.data, newUser)
}

/** Runs [block] in the screen's scope, ending with the screen. */
fun SignIn.suspendFun(block: suspend () -> Unit) = activity.lifecycleScope.launch { block() }

suspend fun SignIn.proceedWithCompany(companyId: Long, redirectUri: Uri?) = MemberProfileFetch(companyId, redirectUri, this).run()

/** The sign-in ends in the personal space: the app opens on its main screen. */
fun SignIn.finishSignIn(app: String, hasReceivedRevenue: Boolean) = proceedToNextScreen(activity.intent.data)

/** The app opens on its main screen, which goes on to [redirectUri], and this screen is done. */
fun SignIn.proceedToNextScreen(redirectUri: Uri?) {
    blockBackPressWhileProcessing = false
    activity.startActivity(Intent(activity, MainActivity::class.java)
        .setData(redirectUri)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    activity.finish()
}

fun SignIn.trackLoginSource(type: String, success: Boolean) = Analytics.track("Log in", mapOf("provider" to type, "success" to success))

/** A step after the sign-in failed with [reason]: shown with a retry; cancelling runs [onCancel]. */
fun SignIn.logError(type: String, reason: String, email: String?, retryAction: () -> Unit, onCancel: () -> Unit) {
    trackLoginSource(type, false)
    blockBackPressWhileProcessing = false
    activity.setProgressVisibility(View.GONE)
    if (isFinished) return
    AlertDialog.Builder(activity)
        .setTitle(R.string.can_not_sign_in)
        .setMessage(reason)
        .setPositiveButton(R.string.retry) { _, _ -> retryAction() }
        .setNegativeButton(android.R.string.cancel) { _, _ -> onCancel() }
        .show()
}

fun SignIn.onSignInFailed(type: String, reason: String, email: String?, firstName: String? = null, error: Throwable? = null) {
    error?.let { logThrowable(android.util.Log.WARN, "Sign in ($type) failed: $reason", it) }
    reportSignInFailure(type, reason, email, firstName)
}

/** The server took the form but a field was wrong: counted, so that the form's problems show. */
fun SignIn.setEmailFieldError(type: String, register: Boolean) =
    Analytics.track("Sign in field error", mapOf("provider" to type, "field" to "email", "register" to register))

fun SignIn.setFieldError(field: String, register: Boolean) =
    Analytics.track("Sign in field error", mapOf("field" to field, "register" to register))

fun SignIn.reportSignInFailure(type: String, result: String, email: String?, firstName: String?) {
    Analytics.track("Sign in error", mapOf("provider" to type, "reason" to result))
    showSignInError(type, null, result.toIntOrNull() ?: 0, email, false, firstName, result)
}

/** An answer outside 4xx: the server failed, or wasn't reached. */
fun SignIn.handleSignInError(type: String, body: JSONObject?, code: Int, email: String?, firstName: String? = null) =
    showSignInError(type, body, code, email, false, firstName)

/** Tells the user why the sign-in or registration failed: the server's message, or its status. */
fun SignIn.showSignInError(type: String, body: JSONObject?, status: Int, email: String?, register: Boolean, firstName: String? = null, reason: String? = null, then: (() -> Unit)? = null) {
    blockBackPressWhileProcessing = false
    activity.setProgressVisibility(View.GONE)
    if (isFinished) return
    val message = body?.optString("message")?.takeIf { it.isNotEmpty() }
        ?: reason?.takeIf { it.toIntOrNull() == null }
        ?: if (status == 0) activity.getString(R.string.could_not_connect_to_s_servers, activity.getString(R.string.app_name)) else "HTTP $status"
    AlertDialog.Builder(activity)
        .setTitle(if (register) R.string.register else R.string.can_not_sign_in)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, null)
        .setOnDismissListener { then?.invoke() }
        .show()
}

/** A sign-in with [type] failed for [reason]: reported and shown; [then] runs once the user has read it. */
fun SignIn.onSignInError(type: String, reason: String, email: String?, newUser: Boolean = false, token: String? = null, firstName: String? = null, userName: String? = null, throwable: Throwable? = null, then: (() -> Unit)? = null) {
    throwable?.let { logThrowable(android.util.Log.WARN, "Sign in ($type) failed: $reason", it) }
    Analytics.track("Sign in error", mapOf("provider" to type, "reason" to reason, "register" to newUser))
    showSignInError(type, null, reason.toIntOrNull() ?: 0, email, newUser, firstName ?: userName, reason, then)
}

// region registration

/** The language and country that the account is made in: the ones chosen before sign-in, else the device's. */
fun SignIn.checkSignUpEmail(email: String?, then: (languageCode: String, countryCode: String) -> Unit) {
    if (email.isNullOrBlank()) {
        showSignInError("email", null, 400, email, true, reason = activity.getString(R.string.please_enter_a_valid_email_address))
        return
    }
    val prefs = defaultPrefs()
    then(prefs.getString("prefsKeyPreSignInLanguageCode", null) ?: Locale.getDefault().language,
        prefs.getString("prefsKeyPreSignInCountryCode", null) ?: Locale.getDefault().country)
}

/** The registration form of the email sign-up. */
fun SignIn.sendSignInRequest(
    firstName: String,
    lastName: String?,
    email: String,
    password: String,
    selectedLanguage: String,
    selectedCountry: String,
    emailNotifications: Boolean?,
    then: (FormBody) -> Unit
) {
    blockBackPressWhileProcessing = true
    then(FormBody.Builder()
        .add("email", email.trim())
        .add("password", password)
        .add("first_name", firstName)
        .add("last_name", lastName.orEmpty())
        .add("language", selectedLanguage)
        .add("country", selectedCountry)
        .add("email_notifications", if (emailNotifications == true) "1" else "0")
        .build())
}

/** The account was made: its session is kept and the app opens for the new user. */
suspend fun SignIn.registerSuccess(context: Context, response: ApiResponse<JSONObject?>, password: String, languageCode: String, countryCode: String, email: String, firstName: String) {
    try {
        context.handleLoginResponse(response.result, password, initAll = true)
        onUiThread { onSignedIn("email", true) }
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        context.signOut()
        onUiThread { onSignInFailed("email", "android_error", email, firstName, e) }
    }
}

/**
 * The address is registered already: the typed password is tried on that account, and when it
 * doesn't fit the login screen opens with the address.
 */
fun SignIn.startRegistration(email: String, password: String, firstName: String, newUser: () -> Unit, existingUser: () -> Unit) {
    newUser()
    signInWithEmail(email, password, onEmailNotFound = { showSignInError("email", null, 404, it, true, firstName) }) {
        existingUser()
        activity.setProgressVisibility(View.GONE)
        redirectToLogin(it, false)
    }
}

// endregion

// region social sign-in

/** Runs [then] when the device is online; offline, the sign-in that a button started ends. */
fun SignIn.signInWhenOnline(then: () -> Unit) = activity.userNeedsToGoOnline { offline ->
    if (offline) blockBackPressWhileProcessing = false else then()
}

fun SignIn.signInWithGoogle(account: GoogleSignInAccount, reactivate: Boolean, languageCode: String, countryCode: String, emailConsent: Boolean?) =
    signInWithSocial("google", "g", account.idToken.orEmpty(), account.email, account.givenName, account.familyName, reactivate, languageCode, countryCode, emailConsent)

fun SignIn.signInWithFacebook(token: AccessToken, email: String?, firstName: String?, lastName: String?, enteredCustomEmail: Boolean, reactivate: Boolean, languageCode: String, countryCode: String, emailConsent: Boolean?) =
    signInWithSocial("facebook", "fb", token.token, email, firstName, lastName, reactivate, languageCode, countryCode, emailConsent)

/**
 * Signs in with the provider's token; an account that the token doesn't open yet is made with it,
 * in the language and country chosen.
 */
private fun SignIn.signInWithSocial(authType: String, type: String, authToken: String, email: String?, firstName: String?, lastName: String?, reactivate: Boolean, languageCode: String, countryCode: String, emailConsent: Boolean?) {
    blockBackPressWhileProcessing = true
    activity.setProgressVisibility(View.VISIBLE)
    val form = FormBody.Builder().add("auth_type", authType).add("auth_token", authToken).add("email", email.orEmpty())
    if (reactivate) form.add("reactivate", "1")
    val scope = activity.lifecycleScope
    FirestarterK<JSONObject>(scope, "business/users/login", form.build(), method = MethodType.POST, parseErrorResponse = true) { login ->
        if (login.status == 404) {
            val register = FormBody.Builder().add("auth_type", authType).add("auth_token", authToken).add("email", email.orEmpty())
                .add("first_name", firstName.orEmpty()).add("last_name", lastName.orEmpty())
                .add("language", languageCode).add("country", countryCode)
                .add("email_notifications", if (emailConsent == true) "1" else "0").build()
            FirestarterK<JSONObject>(scope, "business/users", register, method = MethodType.POST, parseErrorResponse = true) { keepSocialSession(type, it, email, firstName, true) }
        } else keepSocialSession(type, login, email, firstName, false)
    }
}

private fun SignIn.keepSocialSession(type: String, response: ApiResponse<JSONObject?>, email: String?, firstName: String?, newUser: Boolean) {
    if (response.success && response.result != null) {
        try {
            activity.applicationContext.handleLoginResponse(response.result, null, initAll = true)
            onSignedIn(type, newUser)
        } catch (e: Throwable) {
            activity.applicationContext.signOut()
            onSignInFailed(type, "android_error", email, firstName, e)
        }
    } else showSignInError(type, response.result, response.status, email, newUser, firstName)
}

// endregion
