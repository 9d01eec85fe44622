/*
 * Shows one layout that works as both an email sign-in form and a password-reset form, switching
 * between them by hiding and showing views. onCreate reads the recovery and forgot-password flags,
 * then onSignInCreate registers the views with signIn, fills in any preset email and attaches the
 * handlers. Sign-in taps run login, which checks the password and calls signInWithEmail. The
 * forgot-password link switches to reset mode, whose submit posts the email to the "resetpassword"
 * endpoint and picks a dialog from the response. Back press leaves reset mode, and the saved state
 * records which mode is showing.
 */
package com.dorderio.app.activity.main

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import com.dorderio.app.Dorderio
import com.dorderio.app.SignInActivity
import com.dorderio.app.activity.IntPairFormatter
import com.dorderio.app.model.Event
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.network.MethodType
import com.dorderio.app.utilities.setRecoveringSession as updateRecoveryFlow
import com.dorderio.app.utilities.Constants
import com.dorderio.app.utilities.GoogleAuthentication
import com.dorderio.app.utilities.isOfflineMode
import com.dorderio.app.utilities.isValidEmail
import com.dorderio.app.utilities.resetCookies
import com.dorderio.app.utilities.onlyIfOnline
import com.dorderio.app.utilities.showGenericError
import com.dorderio.app.utilities.showKeyboard
import com.dorderio.app.utilities.showSuggestContactDialogDefaults
import com.dorderio.app.utilities.test.signIn
import com.dorderio.app.signInWithEmail
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.base.putBoolean
import com.dorderio.core.base.runDelayed
import com.dorderio.core.base.userPrefs
import com.dorderio.core.util.TextError
import com.dorderio.core.util.clearError
import com.dorderio.core.util.createMessageAlertDialog
import com.dorderio.core.util.createResourceAlertDialog
import com.dorderio.core.util.okButton
import com.dorderio.core.util.setOnEditorDone as onDoneAction
import com.dorderio.core.util.onLaidOut
import com.dorderio.core.util.onTextChanged as onTextChange
import com.dorderio.core.util.setErrorById
import com.dorderio.core.util.setFocusableCompat
import com.dorderio.core.util.setTextRes as setTextById
import com.dorderio.core.util.textString
import com.dorderio.wattpadcovers.R
import okhttp3.FormBody
import org.json.JSONObject

/**
 * Mode is kept only in view state: the password layout and forgot-password link are GONE in reset
 * mode and VISIBLE in sign-in mode, and later checks read those visibilities.
 */
class LoginActivity : SignInActivity() {
    companion object {
        /**
         * Serves both as an intent extra and as the saved-state key, so the reset form is restored
         * after recreation.
         */
        const val FORGOT_PASSWORD = "FORGOT_PASSWORD"
        /**
         * Intent extra copied into recoveryFlow in onCreate, before the base class runs its own
         * onCreate.
         */
        const val RECOVERY_FLOW = "RECOVERY_FLOW"
    }

    /**
     * Lookups run once, on first access, without synchronization; the first access must come after
     * the layout is set, because the result is cached.
     */
    private val loginButton by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.bLogin) }
    private val forgotPasswordButton by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.bForgotPassword) }
    private val emailField by lazy(LazyThreadSafetyMode.NONE) { findViewById<EditText>(R.id.etEmail) }
    private val passwordField by lazy(LazyThreadSafetyMode.NONE) { findViewById<EditText>(R.id.etPassword) }
    private val rememberMeCheckBox by lazy(LazyThreadSafetyMode.NONE) { findViewById<CompoundButton>(R.id.cbRememberMe) }
    private val passwordLayout by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.tilPassword) }

    /**
     * Receives one flag and passes it to both text fields, so neither field can take focus while
     * it is false.
     */
    override fun onPendingChanged(enabled: Boolean) {
        emailField.setFocusableCompat(enabled)
        passwordField.setFocusableCompat(enabled)
    }

    override fun onSignInCreate(savedInstanceState: Bundle?) {
        super.onSignInCreate(savedInstanceState)

        // Registers the views with signIn before the preset email and listeners are applied.
        signIn.button.signIn.set(loginButton)
        signIn.button.forgotPassword.set(forgotPasswordButton)
        signIn.textField.email.set(emailField)
        signIn.textField.password.set(passwordField)

        // A non-empty preset email locks the email field. An empty one leaves the field blank and
        // editable, so the keyboard goes to the email field instead of the password field.
        presetEmail?.let {
            emailField.setText(it)

            if (it.isNotEmpty())
                emailField.isEnabled = false

            // Skipped on recreation so the keyboard is not forced open again after, for example, a
            // rotation.
            if (savedInstanceState == null) {
                // Open the keyboard on the first field still to be filled in
                (if (it.isNotEmpty()) passwordField else emailField).onLaidOut {
                    runDelayed(100L) {
                        showKeyboard(this)
                    }
                }
            }
        }

        // The keyboard's done action on the password field goes through the button's current click
        // listener instead of calling login directly.
        passwordField.onDoneAction {
            loginButton.callOnClick()
        }

        passwordField.onTextChange { _, _, _, _ ->
            passwordField.clearError()
        }

        // Restores the stored remember-me choice, default unchecked; login writes it back.
        rememberMeCheckBox.apply {
            isChecked = userPrefs().getBoolean("prefsKeyRememberMe", false)
        }

        loginButton.setOnClickListener { onSignInClick(it) }
        forgotPasswordButton.setOnClickListener { onForgotPasswordLinkClick(it) }
    }

    override val layoutId = R.layout.activity_login

    /**
     * Clears the shared login state only when Dorderio.showingLogin is set, and resets the flag
     * before the base finish runs.
     */
    override fun finish() {
        if (Dorderio.showingLogin) {
            Dorderio.showingLogin = false
            Dorderio.loginResult = null
        }

        super.finish()
    }

    /**
     * Reuses the sign-in button as the reset button: it is registered as resetPassword, gets its
     * top margin from the link's bottom padding, and its listener is swapped. The email field is
     * enabled so a locked preset email can be edited.
     */
    private fun showForgotPasswordForm() {
        setTitle(R.string.forgot_password)
        emailField.isEnabled = true
        passwordLayout.visibility = View.GONE
        forgotPasswordButton.visibility = View.GONE
        rememberMeCheckBox.visibility = View.GONE
        loginButton.apply {
            signIn.button.resetPassword.set(this)
            (layoutParams as ViewGroup.MarginLayoutParams).topMargin = forgotPasswordButton.paddingBottom
            setTextById(R.string.reset_password)
            setOnClickListener { onForgotPasswordSubmit(it) }
        }
    }

    /**
     * Order matters: the base handler goes first, and the local handling runs only when no
     * fragment is on the back stack. In reset mode with canSignIn true, the sign-in form is
     * restored and the press is consumed. Otherwise the progress is hidden, cookies are reset
     * unless offline, and false lets the normal back action run.
     */
    override fun isBackPressHandled(): Boolean {
        if (super.isBackPressHandled())
            return true
        else if (supportFragmentManager.backStackEntryCount <= 0) {
            if (canSignIn() && passwordLayout.visibility == View.GONE) {
                setTitle(R.string.sign_in)
                passwordLayout.visibility = View.VISIBLE
                forgotPasswordButton.visibility = View.VISIBLE
                rememberMeCheckBox.visibility = View.VISIBLE
                loginButton.apply {
                    signIn.button.signIn.set(this)
                    (layoutParams as ViewGroup.MarginLayoutParams).topMargin = 0
                    setTextById(R.string.sign_in)
                    setOnClickListener { onSignInClick(it) }
                }

                return true
            }

            this@LoginActivity.setProgressVisibility(View.GONE)

            if (!isOfflineMode())
                resetCookies(false)
        }

        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come before super.onCreate so the base class and setRecoveringSession already see
        // the flag.
        recoveryFlow = intent.getBooleanExtra(RECOVERY_FLOW, false)
        updateRecoveryFlow(recoveryFlow)

        super.onCreate(savedInstanceState)

        setTitle(R.string.sign_in)

        // Saved state wins over the intent. For example, a screen opened with FORGOT_PASSWORD
        // true, switched back to sign-in and then rotated saves false and comes back in sign-in
        // mode.
        if (if (savedInstanceState != null) savedInstanceState.getBoolean(FORGOT_PASSWORD) else intent.getBooleanExtra(FORGOT_PASSWORD, false))
            showForgotPasswordForm()
    }

    /**
     * "cmdContinueWithEmail" closes this screen; every other command goes to the base class.
     */
    override fun onEventMainThread(event: Event) {
        when (event.command) {
            "cmdContinueWithEmail" -> finish()
            else -> super.onEventMainThread(event)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Reset mode is inferred from the link being hidden, which only showForgotPasswordForm
        // does.
        outState.putBoolean(FORGOT_PASSWORD, forgotPasswordButton.visibility != View.VISIBLE)
    }

    /**
     * The remember-me choice is saved before any validation, so it is stored even when sign-in
     * fails.
     */
    private fun login() {
        TextError.showError(emailField, passwordField)

        userPrefs().putBoolean("prefsKeyRememberMe", rememberMeCheckBox.isChecked)

        val password = passwordField.textString

        when {
            // An empty password stops here, and nothing is sent.
            password.isEmpty() -> passwordField.setErrorById(R.string.please_enter_password)

            canSignIn() -> onlyIfOnline {
                // canSignIn is checked again inside onlyIfOnline before signInWithEmail is called.
                if (canSignIn())
                    // An empty email gets "please enter your email" and a non-empty invalid one
                    // gets "valid email address". Both cases, and an unknown email, re-enable the
                    // field so a locked preset email can be corrected. The trailing callback marks
                    // the password incorrect.
                    signInWithEmail(emailField.textString, passwordField.textString, onInvalidEmail = { email ->
                        emailField.setErrorById(if (email.isNotEmpty()) R.string.please_enter_a_valid_email_address else R.string.please_enter_your_email)
                        emailField.isEnabled = true
                    }, onEmailNotFound = { _ ->
                        emailField.setErrorById(R.string.email_not_found)
                        emailField.isEnabled = true
                    }) { _ ->
                        passwordField.setErrorById(R.string.incorrect_password)
                    }
            }
        }
    }

    private fun onSignInClick(v: View) {
        login()
    }

    private fun onForgotPasswordLinkClick(v: View) {
        showForgotPasswordForm()
    }

    /**
     * The email is checked locally first, so an invalid address never reaches the network.
     */
    private fun onForgotPasswordSubmit(v: View) {
        emailField.clearError()

        val email = emailField.textString

        if (email.isValidEmail) {
            this@LoginActivity.setProgressVisibility(View.VISIBLE)

            // Form POST fields: emailAddress, an empty submit, and app set to 1.
            FirestarterK<JSONObject>(endpoint = "resetpassword", params = FormBody.Builder().add(
                "emailAddress",
                email
            ).add("submit", "").add("app", "1").build(), method = MethodType.POST) { response ->
                this@LoginActivity.setProgressVisibility(View.GONE)
                val data = response.result

                // There are three outcomes: a body whose type is "success", a body without it, and
                // no body at all.
                if (data != null && data.optString("type") == "success") {
                    // Only a false value is flipped to true; any other value is left as it was.
                    if (GoogleAuthentication.emailSignInTried == false)
                        GoogleAuthentication.emailSignInTried = true

                    // The confirmation joins two string resources with a newline.
                    val message = IntPairFormatter.format(R.string.we_have_sent_an_email_to_your_specified_address_etc, StringBuilder(), '\n', R.string.if_you_are_having_trouble_locating_the_email_please_check_the_junk_folder)
                    createMessageAlertDialog(message) {
                        okButton { }
                    }.show()
                } else if (response.result != null) { // a body came back, but without success
                    createResourceAlertDialog(R.string.have_your_entered_your_email_correctly_q, R.string.hmm) {
                        okButton { }
                    }.show()
                } else {
                    // Applies only the first time emailSignInTried is false and the status is 400
                    // through 500 inclusive. An error code of 404, for example, logs
                    // "email_sign_in_404" and offers contact. After that, the flags send later
                    // failures to the generic error.
                    if (GoogleAuthentication.emailSignInTried == false && response.code in 400..500) {
                        GoogleAuthentication.emailSignInTried = true
                        GoogleAuthentication.emailSignInFailed = true

                        showSuggestContactDialogDefaults(eventName = "email_sign_in_${response.code}", customMessage = getFormattedString(R.string.could_not_connect_to_s_servers, Constants.brandName()))
                    } else {
                        this@LoginActivity.showGenericError()
                    }
                }
            }
        } else {
            // The request is skipped and only the field error is shown.
            emailField.setErrorById(R.string.please_enter_a_valid_email_address)
        }
    }
}
