/*
 * An abstract sign-in screen that joins the ToolbarActivity lifecycle to the SignIn interface's
 * default behaviour by calling both supers explicitly in each hook. On create and start the
 * toolbar side runs first; on stop, destroy and finish the SignIn side runs first. Every way of
 * launching another activity calls ignoreNextStop beforehand. Facebook and Google sign-ins pass
 * through checkEmail before signing in, and the login and register redirects forward the email,
 * the guest-mode flag, the company domain and the launching intent's data, then finish this
 * screen.
 */
package com.dorderio.app

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dorderio.app.activity.main.LoginActivity
import com.dorderio.app.activity.main.RegisterActivity
import com.dorderio.app.utilities.GoogleAuthentication
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.util.bindOptional
import com.dorderio.core.util.dispatchThrowable
import com.dorderio.core.util.newIntent
import com.dorderio.wattpadcovers.R
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import java.util.concurrent.CancellationException

abstract class SignInActivity : ToolbarActivity(), SignIn {

    override lateinit var googleClient: GoogleAuthentication

    override lateinit var fbCallbacks: CallbackManager

    override var blockBackPressWhileProcessing = false

    override var redirectFromGuestMode = false

    override var upgradeFlow: Boolean = false
    override var recoveryFlow: Boolean = false

    override var exited = false

    override var ignoreStop = false

    override val bLoginGoogle: View? by bindOptional<View>(R.id.bLoginGoogle)

    override val bLoginFacebook: TextView? by bindOptional<TextView>(R.id.bLoginFacebook)

    /**
     * The SignIn defaults reach the activity through this property, so here they act on this same
     * instance.
     */
    override val hostActivity: SignInActivity
        get() = this

    override fun onSignInCreate(savedInstanceState: Bundle?) {
        super<SignIn>.onSignInCreate(savedInstanceState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A throwable from the toolbar side's result handling is dispatched instead of propagated,
        // so the SignIn handler below still sees the result; CancellationException is rethrown
        // rather than reported.
        try {
            super<ToolbarActivity>.onActivityResult(requestCode, resultCode, data)
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            dispatchThrowable(6, t)
        }
        super<SignIn>.onActivityResult(requestCode, resultCode, data)
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        // A request code of -1 means no result is expected, so only launches that wait for a
        // result clear the pending state.
        if (requestCode != -1)
            onPendingChanged(false)

        // Launching the next activity stops this one, so the SignIn side is told to ignore that
        // stop.
        ignoreNextStop()
        super.startActivityForResult(intent, requestCode)
    }

    override fun startActivityAndThen(intent: Intent, andDo: (() -> Unit)?) {
        ignoreNextStop()
        super.startActivityAndThen(intent, andDo)
    }

    override fun startActivityFromChild(child: Activity, intent: Intent, requestCode: Int, options: Bundle?) {
        ignoreNextStop()
        super.startActivityFromChild(child, intent, requestCode, options)
    }

    override fun startActivityFromFragment(fragment: Fragment, intent: Intent, requestCode: Int, options: Bundle?) {
        ignoreNextStop()
        super.startActivityFromFragment(fragment, intent, requestCode, options)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super<ToolbarActivity>.onCreate(savedInstanceState)
        super<SignIn>.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super<ToolbarActivity>.onStart()
        super<SignIn>.onStart()
    }

    override fun onStop() {
        super<SignIn>.onStop()
        super<ToolbarActivity>.onStop()
    }

    override fun onDestroy() {
        super<SignIn>.onDestroy()
        super<ToolbarActivity>.onDestroy()
    }

    override fun finish() {
        super<SignIn>.finish()
        super<ToolbarActivity>.finish()
    }

    override fun redirectToLogin(email: String, resetPassword: Boolean) {
        // The login screen is started first, and this one is finished only after the launch, as
        // the callback.
        startActivityAndThen(newIntent<LoginActivity>(
            "item" to email,
            "REDIRECT_FROM_GUEST_MODE" to redirectFromGuestMode,
            "FORGOT_PASSWORD" to resetPassword,
            "argCompanyDomain" to intent.getStringExtra("argCompanyDomain")
        ).setData(hostActivity.intent.data)) {
            finish()
        }
    }

    override fun redirectToRegister(email: String) {
        startActivityAndThen(newIntent<RegisterActivity>(
            "item" to email,
            "REDIRECT_FROM_GUEST_MODE" to redirectFromGuestMode,
            "argCompanyDomain" to intent.getStringExtra("argCompanyDomain")
        ).setData(hostActivity.intent.data)) {
            finish()
        }
    }

    /**
     * Same steps as the two-argument overload, for launches that carry options.
     */
    @SuppressLint("RestrictedApi")
    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        if (requestCode != -1)
            onPendingChanged(false)

        ignoreNextStop()
        super.startActivityForResult(intent, requestCode, options)
    }

    /** Signs in with the Facebook token, in the language and country chosen. */
    override fun onFacebookLogin(token: AccessToken, email: String?, firstName: String?, lastName: String?, enteredCustomEmail: Boolean) =
        email.checkEmail { languageCode, countryCode ->
            signInWithFacebook(token, email, firstName, lastName, enteredCustomEmail, false, languageCode, countryCode, null)
        }

    /** Signs in with the picked Google account. */
    override fun handleGoogleAccount(googleAccount: GoogleSignInAccount) =
        googleAccount.email.checkEmail { languageCode, countryCode ->
            signInWithGoogle(googleAccount, false, languageCode, countryCode, null)
        }

    /**
     * The receiver is the account's email, which may be null; checkSignUpEmail decides whether and
     * with which language and country codes the sign-in callback runs.
     */
    override fun String?.checkEmail(then: (languageCode: String, countryCode: String) -> Unit) = checkSignUpEmail(this, then)

    override val hideMainProgressOnStartActivity: Boolean
        get() = true

    /**
     * Handled if either side handles it; the toolbar side is asked first, and the SignIn side is
     * skipped when it returns true.
     */
    override fun isBackPressHandled() = super<ToolbarActivity>.isBackPressHandled() ||
        super<SignIn>.isBackPressHandled()

    /**
     * Idleness comes only from the SignIn side; the toolbar side has no say in it.
     */
    override val isIdle: Boolean
        get() = super<SignIn>.isIdle
}
