/*
 * Wraps the Facebook SDK's login, token refresh and Graph response handling. Two credential pairs
 * are in play: whatever the SDK is currently configured with, and the OAuth app id and client
 * token from resources, which are swapped in around each token operation and swapped back
 * afterwards. Interactive sign-in goes through signInWithFb, which either answers at once from a
 * valid token, refreshes an expired one and runs again, or registers a login handler and opens the
 * login form. The SDK's global application id and client token are shared state, so every path
 * that switches them restores the saved pair on success, cancellation and error.
 */
package com.dorderio.app.utilities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import com.dorderio.core.base.defaultPrefs
import com.dorderio.core.base.getString
import com.dorderio.core.base.getString2
import com.dorderio.core.util.logAtLevel
import com.dorderio.core.util.logError
import com.dorderio.core.util.logWarning
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookAuthorizationException
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.GraphResponse
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject
import java.util.concurrent.CancellationException

/**
 * Shared by every facebookSilentSignIn call, so only one silent refresh at a time holds the
 * switched credentials and polls its flags.
 */
private val mutex = com.dorderio.app.network.silentSignInLock()

/**
 * Returns the refreshed token string, or null when the refresh fails or withFbAppCredentials
 * catches an error. The credentials stay switched for the whole wait because the block is inlined
 * into this suspend function.
 */
suspend fun facebookSilentSignIn(): String? = mutex.withLock {
    withFbAppCredentials {
        var token: String? = null
        var done = false

        // The callback sets done even when newToken is null, so a failed refresh still ends the
        // loop, with a null token.
        refreshCurrentToken { newToken ->
            token = newToken?.token
            done = true
        }

        // Wait for the asynchronous refresh to report back
        while (!done)
            // Polls every 100 ms with no timeout, so the call lasts as long as the SDK takes to
            // report back.
            delay(100L)

        token
    }
}

/**
 * One handler covers all three login outcomes. Each reports to callback first and then, in a
 * finally block, puts back the pair in originalSetup, so a throwing callback still restores it. A
 * null originalSetup means nothing was switched.
 */
private fun Activity.registerFbCallback(
    callbacks: CallbackManager,
    originalSetup: Pair<String, String>?,
    callback: (AccessToken?, Collection<String?>?) -> Unit
) {
    LoginManager.getInstance().registerCallback(callbacks, object : FacebookCallback<LoginResult> {
        override fun onSuccess(result: LoginResult) {
            try {
                val token = result.accessToken
                callback(token, token.permissions)
            } finally {
                originalSetup?.let {
                    try {
                        FacebookSdk.setApplicationId(it.first)
                        FacebookSdk.setClientToken(it.second)
                    } catch (t: Throwable) {
                        if (t is CancellationException) throw t
                        // Level 6 is Android's Log.ERROR. Restore failures are logged, not thrown,
                        // so the outcome already reported stands.
                        logAtLevel(6, t)
                    }
                }
            }
        }

        // A cancelled login still reports whatever token is in memory, which may be an earlier one
        // or null.
        override fun onCancel() {
            try {
                val token = fbTokenInternal
                callback(token, token?.permissions)
            } finally {
                originalSetup?.let {
                    try {
                        FacebookSdk.setApplicationId(it.first)
                        FacebookSdk.setClientToken(it.second)
                    } catch (t: Throwable) {
                        if (t is CancellationException) throw t
                        logAtLevel(6, t)
                    }
                }
            }
        }

        override fun onError(error: FacebookException) {
            try {
                error.logWarning()
                // Only authorization errors clear the stored session. Other errors leave it in
                // place.
                if (error is FacebookAuthorizationException) logOutFb()
                toast(R.string.can_not_sign_in)
                callback(null, null)
            } finally {
                originalSetup?.let {
                    try {
                        FacebookSdk.setApplicationId(it.first)
                        FacebookSdk.setClientToken(it.second)
                    } catch (t: Throwable) {
                        if (t is CancellationException) throw t
                        logAtLevel(6, t)
                    }
                }
            }
        }
    })
}

/** Gets the current token while the OAuth Facebook app credentials are active.
 * Use [fbTokenInternal] if you only need the last found token in memory.
 * @see [hasValidFbToken] */
val fbToken: AccessToken?
    get() = withFbAppCredentials { AccessToken.getCurrentAccessToken() }

/** Peeks at the token latest retrieved, without switching to the OAuth Facebook app credentials.
 * @see [fbToken]
 * @see [hasValidFbToken] */
private val fbTokenInternal: AccessToken?
    get() = AccessToken.getCurrentAccessToken()

/** Refreshes the current access token asynchronously.
 *
 * @param callback Will receive the new token, or null if no new token could be retrieved.
 */
private fun refreshCurrentToken(callback: (AccessToken?) -> Unit) {
    AccessToken.refreshCurrentAccessTokenAsync(object : AccessToken.AccessTokenRefreshCallback {
        override fun OnTokenRefreshed(accessToken: AccessToken?) =
            callback(accessToken)

        // A failed refresh is logged and reported as null, so the callback sees one shape for both
        // outcomes.
        override fun OnTokenRefreshFailed(exception: FacebookException?) {
            exception?.logWarning()
            callback(null)
        }
    })
}

/** Whether the last known token exists and has not expired.
 * @see [fbToken]
 * @see [fbTokenInternal] */
val hasValidFbToken: Boolean
    get() {
        // Reads the in-memory token without switching credentials.
        val token = fbTokenInternal
        return token != null && !token.isExpired
    }

/**
 * Each read creates a new CallbackManager. Callers must keep the instance they pass to login so
 * that results reach the registered handler.
 */
val newCallbackManager: CallbackManager
    get() = CallbackManager.Factory.create()

/**
 * Returns false when there is no token. Otherwise every requested permission except public_profile
 * must be granted, so an empty request only checks that a token exists.
 */
fun hasFbPermissions(vararg permissions: String): Boolean {
    val token = fbToken ?: return false
    val withoutPublicProfile = permissions.filterNot { it == "public_profile" }

    for (p in withoutPublicProfile)
        if (p !in token.permissions) return false

    return true
}

/**
 * @receiver The fragment to launch the Facebook login form from. Its activity is used to query the token.
 */
fun Fragment.performWithFbPublishPermissions(
    callbacks: CallbackManager,
    permissions: Collection<String> = listOf("publish_actions"),
    callback: (AccessToken?, Collection<String?>?) -> Unit
) =
    activity?.signInWithFb(callbacks, permissions, callback) {
        // Here this is the fragment, so the form opens from it while token handling uses its
        // activity. With no activity nothing runs and null is returned.
        LoginManager.getInstance().logInWithPublishPermissions(this, permissions)
    }

fun Activity.performWithFbPublishPermissions(
    callbacks: CallbackManager,
    permissions: Collection<String> = listOf("publish_actions"),
    callback: (AccessToken?, Collection<String?>?) -> Unit
) {
    signInWithFb(callbacks, permissions, callback) {
        LoginManager.getInstance().logInWithPublishPermissions(this, permissions)
    }
}

/**
 * @receiver The fragment to launch the Facebook login form from. Its activity is used to query the token.
 */
fun Fragment.performWithFbReadPermissions(
    callbacks: CallbackManager,
    permissions: Collection<String> = listOf("public_profile"),
    callback: (AccessToken?, Collection<String?>?) -> Unit
) =
    activity?.signInWithFb(callbacks, permissions, callback) {
        LoginManager.getInstance().logInWithReadPermissions(this, permissions)
    }

fun Activity.performWithFbReadPermissions(
    callbacks: CallbackManager,
    permissions: Collection<String> = listOf("public_profile"),
    callback: (AccessToken?, Collection<String?>?) -> Unit
) {
    signInWithFb(callbacks, permissions, callback) {
        LoginManager.getInstance().logInWithReadPermissions(this, permissions)
    }
}

/**
 * After switching to the OAuth credentials, this takes one of three paths. It answers at once from
 * an unexpired token that has every requested permission, refreshes an expired token and runs
 * again, or registers the handler and opens login. An unexpired token that lacks a permission
 * takes the login path.
 */
private fun Activity.signInWithFb(
    callbacks: CallbackManager,
    permissions: Collection<String>,
    callback: (AccessToken?, Collection<String?>?) -> Unit,
    login: () -> Unit
) {
    val oauthAppId = getString(R.string.facebook_oauth_app_id)
    val oauthClientToken = getString(R.string.facebook_oauth_client_token)
    // Resource values seed appId and clientToken so that the catch block has a pair to restore if
    // reading the SDK's current values throws.
    var appId = getString(R.string.facebook_app_id)
    var clientToken = getString(R.string.facebook_client_token)
    var switchApp = oauthAppId != appId

    try {
        appId = FacebookSdk.getApplicationId()
        clientToken = FacebookSdk.getClientToken()
        switchApp = oauthAppId != appId
        // Every later path restores this pair. It is null when the SDK already uses the OAuth app,
        // so nothing is switched back.
        val originalSetup = if (switchApp) appId to clientToken else null

        if (switchApp) {
            FacebookSdk.setApplicationId(oauthAppId)
            FacebookSdk.setClientToken(oauthClientToken)
        }

        val token = AccessToken.getCurrentAccessToken()
        val tokenPermissions = token?.permissions

        // The user is already logged in
        if (token != null && !token.isExpired && permissions.hasAllPermissions(tokenPermissions)) {
            // Example: a request for [public_profile, email] against a granted [email] counts as
            // complete, because public_profile is ignored.
            callback(token, tokenPermissions)
            if (switchApp) {
                FacebookSdk.setApplicationId(appId)
                FacebookSdk.setClientToken(clientToken)
            }
        }
        // The token exists BUT is expired - refresh it and then re-run this function
        else if (token != null && token.isExpired) {
            // The refresh callback runs this function again. The credentials stay switched until
            // then.
            refreshFbToken(callbacks, permissions, originalSetup, callback, login)
        } else {
            // The handler is registered before login() so the result has somewhere to go, and it
            // restores the credentials when login ends.
            registerFbCallback(callbacks, originalSetup, callback)
            login()
        }
    } catch (e: Exception) {
        e.logError()
        // On an exception the user sees an error, and callback is not called from this branch.
        showSignInError()
        if (switchApp) {
            try {
                FacebookSdk.setApplicationId(appId)
                FacebookSdk.setClientToken(clientToken)
            } catch (t: Throwable) {
                if (t is CancellationException) throw t
                logAtLevel(6, t)
            }
        }
    }
}

private fun Activity.refreshFbToken(
    callbacks: CallbackManager,
    permissions: Collection<String>,
    originalSetup: Pair<String, String>?,
    callback: (AccessToken?, Collection<String?>?) -> Unit,
    login: () -> Unit
) {
    refreshCurrentToken { newToken ->
        if (newToken != null) {
            // The original pair is restored before the retry because signInWithFb saves the SDK's
            // current credentials as the pair to put back. If the OAuth pair were still set, it
            // would see no need to switch and the original pair would be lost.
            originalSetup?.let {
                FacebookSdk.setApplicationId(it.first)
                FacebookSdk.setClientToken(it.second)
            }
            signInWithFb(callbacks, permissions, callback, login)
        } else {
            // A failed refresh ends the flow with a toast and a null result instead of opening the
            // login form.
            try {
                toast(R.string.can_not_sign_in)
                callback(null, null)
            } finally {
                originalSetup?.let {
                    try {
                        FacebookSdk.setApplicationId(it.first)
                        FacebookSdk.setClientToken(it.second)
                    } catch (t: Throwable) {
                        if (t is CancellationException) throw t
                        logAtLevel(6, t)
                    }
                }
            }
        }
    }
}

fun logOutFb() {
    withFbAppCredentials {
        LoginManager.getInstance().logOut()
    }
}

/**
 * The receiver is the requested set and the argument is the granted set. The default reads fbToken
 * at call time, and a null on either side gives false. Example: listOf("public_profile") against
 * any non-null granted list gives true, since the filtered list is empty.
 */
fun Collection<String>?.hasAllPermissions(
    permissions: Collection<String?>? = fbToken?.permissions
): Boolean {
    if (this == null || permissions == null) return false

    val withoutPublicProfile = filterNot { it == "public_profile" }
    return withoutPublicProfile.all { it in permissions }
}

/**
 * Returns null when there is no manager or forwarding succeeds. Otherwise it logs the caught
 * Throwable at level 5 (Log.WARN) and returns it. Cancellation is rethrown.
 */
fun CallbackManager?.onFbActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Throwable? = this?.let {
    try {
        it.onActivityResult(requestCode, resultCode, data)
        null
    } catch (t: Throwable) {
        if (t is CancellationException) throw t
        logAtLevel(5, t)
        t
    }
}

/**
 * The LDU data processing option is set on every call. Advertiser-ID collection follows consent,
 * and auto-init stays on without consent when a non-empty user_email is stored.
 */
fun configureFbSdk(consent: Boolean) {
    try {
        FacebookSdk.setDataProcessingOptions(arrayOf("LDU"))

        // && binds tighter than ||, so this reads as (isDorderio and not isMicroApp) or
        // isPdfEditor. In other builds the SDK's setting is left untouched.
        if (isDorderio && !isMicroApp || isPdfEditor)
            FacebookSdk.setAutoLogAppEventsEnabled(consent)

        FacebookSdk.setAdvertiserIDCollectionEnabled(consent)

        FacebookSdk.setAutoInitEnabled(consent || defaultPrefs().getString("user_email").isNotEmpty())
    } catch (t: Throwable) {
        if (t is CancellationException) throw t
        logAtLevel(6, t)
    }
}

/**
 * Builds a new Bundle on each read, carrying limit=5000 for Graph requests.
 */
val unlimitedItems: Bundle
    get() = Bundle().apply { putInt("limit", 5_000) }

/**
 * Takes the "data" array of the response JSON and maps each object through transform into
 * destination, which is returned.
 */
fun <R : Any, C : MutableCollection<in R>> GraphResponse.mapGraphResponse(
    destination: C,
    transform: (JSONObject) -> R?
): C = jsonObject?.optJSONArray("data").mapJsonArrayTo(destination, transform)

/**
 * Returns true when the response carries an error, after logging it and telling the user. False
 * means the caller can use the result.
 */
fun GraphResponse.handleGraphError(activity: Activity?): Boolean {
    if (error != null) {
        val userFacingMessage = error?.errorUserMessage ?: error?.errorRecoveryMessage
        // When a message meant for the user exists, the raw response is logged at WARN; otherwise
        // it is logged at ERROR.
        logAtLevel(if (userFacingMessage != null) Log.WARN else Log.ERROR, Exception("Facebook Graph API failed: $rawResponse"))

        if (userFacingMessage != null)
            activity?.toast(userFacingMessage)
        else
            activity.showGenericError()

        return true
    }

    return false
}

/**
 * Same contract as onFbActivityResult: null when there is no manager or on success, otherwise the
 * logged Throwable.
 */
fun CallbackManager?.unregisterFbCallback(): Throwable? = this?.let {
    try {
        LoginManager.getInstance().unregisterCallback(it)
        null
    } catch (t: Throwable) {
        if (t is CancellationException) throw t
        logAtLevel(5, t)
        t
    }
}

/** Runs [block] with the OAuth Facebook app credentials active, restoring the previous ones afterwards. */
inline fun <T> withFbAppCredentials(block: () -> T): T? = try {
    // Swaps only when the current app id differs from the OAuth one, and the finally block
    // restores only in that case, so a nested call leaves the credentials as it found them.
    // Exceptions from block are caught as well, so a null result can mean either a null value or a
    // failure.
    val oauthAppId = getString2(R.string.facebook_oauth_app_id)
    val appId = FacebookSdk.getApplicationId()
    val clientToken = FacebookSdk.getClientToken()

    if (appId != oauthAppId) {
        FacebookSdk.setApplicationId(oauthAppId)
        FacebookSdk.setClientToken(getString2(R.string.facebook_oauth_client_token))
    }

    try {
        block()
    } finally {
        if (appId != oauthAppId) {
            FacebookSdk.setApplicationId(appId)
            FacebookSdk.setClientToken(clientToken)
        }
    }
} catch (e: CancellationException) {
    // Cancellation is rethrown so that it still propagates from a suspending block. Anything else
    // is logged at Log.ERROR and turns into null.
    throw e
} catch (t: Throwable) {
    logAtLevel(6, t)
    null
}
