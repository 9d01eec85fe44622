package com.dorderio.app

import android.content.Intent
import android.os.Bundle
import android.support.v4.media.session.GoogleSignInClick
import android.support.v4.media.session.FacebookSignInClick
import android.view.View
import android.widget.TextView
import com.dorderio.app.utilities.GoogleAuthentication
import com.dorderio.core.activity.ToolbarActivity
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.facebook.login.LoginManager

/**
 * A screen where the user signs in or registers ([SignInActivity] and the login and register
 * screens built on it). It keeps the screen's sign-in state, runs its part of the activity's
 * lifecycle after the activity's own, and is told when the session ends while it is shown.
 */
interface SignIn {
    var googleClient: GoogleAuthentication

    var fbCallbacks: CallbackManager

    /** While set, a back press is swallowed: a sign-in or registration request is running. */
    var blockBackPressWhileProcessing: Boolean

    /** The screen was opened from guest mode; handed on to the login and register screens. */
    var redirectFromGuestMode: Boolean

    var upgradeFlow: Boolean

    var recoveryFlow: Boolean

    /** The user left the screen (stopped or finished), so no result is shown on it any more. */
    var exited: Boolean

    /** The next stop comes from a screen this one opened, not from the user leaving. */
    var ignoreStop: Boolean

    val bLoginGoogle: View?

    val bLoginFacebook: TextView?

    /** The activity of the screen ([SignInActivity] narrows it to itself). */
    val hostActivity: ToolbarActivity

    /** The same activity, under the name the sign-in steps use. */
    val activity: ToolbarActivity
        get() = hostActivity

    /** The email that the screen which opened this one passed on ("item"). */
    val presetEmail: String?
        get() = hostActivity.intent.getStringExtra("item")

    /** Nothing is running and the user has not left, so a new sign-in may start. */
    val isIdle: Boolean
        get() = !blockBackPressWhileProcessing && !exited

    fun canSignIn(): Boolean = isIdle

    fun activity(): ToolbarActivity = hostActivity

    /** The screen is done, so a late answer changes nothing on it. */
    val isFinished: Boolean
        get() = exited || hostActivity.isFinishing

    /** A recovering session is kept when its sign-in fails. */
    fun staySignedInOnError(): Boolean = recoveryFlow

    fun isReauthenticating(): Boolean = recoveryFlow

    fun isSignInCancelled(): Boolean = isFinished

    /** The Facebook login answered with [token]. */
    fun onFacebookLogin(token: AccessToken, email: String?, firstName: String?, lastName: String?, enteredCustomEmail: Boolean)

    /** The Google account was picked. */
    fun handleGoogleAccount(googleAccount: GoogleSignInAccount)

    /** Hands on the language and country that an account with this email is made in. */
    fun String?.checkEmail(then: (languageCode: String, countryCode: String) -> Unit)

    fun redirectToLogin(email: String, resetPassword: Boolean)

    fun redirectToRegister(email: String)

    /** Sets up the screen's sign-in clients once its views exist. */
    fun onSignInCreate(savedInstanceState: Bundle?) {
        googleClient = GoogleAuthentication(hostActivity)
        fbCallbacks = CallbackManager.Factory.create()
        redirectFromGuestMode = hostActivity.intent.getBooleanExtra("REDIRECT_FROM_GUEST_MODE", false)
        bLoginGoogle?.setOnClickListener(GoogleSignInClick(this))
        bLoginFacebook?.setOnClickListener(FacebookSignInClick(this))
    }

    fun onCreate(savedInstanceState: Bundle?) = onSignInCreate(savedInstanceState)

    fun onStart() {
        exited = false
    }

    fun onStop() {
        if (ignoreStop)
            ignoreStop = false
        else
            exited = true
    }

    fun onDestroy() {
        exited = true
        blockBackPressWhileProcessing = false
    }

    fun finish() {
        exited = true
    }

    /** The screen is about to open another one whose stop must not count as leaving. */
    fun ignoreNextStop() {
        ignoreStop = true
    }

    /** Called when a screen is opened for a result; the fields stay editable by default. */
    fun onPendingChanged(enabled: Boolean) {
        bLoginGoogle?.isEnabled = enabled
        bLoginFacebook?.isEnabled = enabled
    }

    /** Hands the Google account on, or the Facebook login result to the callbacks registered for it. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == GoogleAuthentication.REQUEST_CODE) {
            // The Google part ends here; the sign-in with the account sets the flag again.
            blockBackPressWhileProcessing = false
            GoogleSignIn.getSignedInAccountFromIntent(data).takeIf { it.isSuccessful }?.let { handleGoogleAccount(it.result) }
        } else
            fbCallbacks.onActivityResult(requestCode, resultCode, data)
    }

    fun isBackPressHandled(): Boolean = blockBackPressWhileProcessing

    /**
     * The session ended while this screen is shown: the social sessions end with it, so the next
     * sign-in asks for an account again. With no other task the landing screen replaces this one.
     */
    fun onLoggedOut(noForeignTask: Boolean) {
        GoogleAuthentication.signOut(hostActivity)
        LoginManager.getInstance().logOut()
        blockBackPressWhileProcessing = false
        if (noForeignTask)
            hostActivity.finish()
    }
}
