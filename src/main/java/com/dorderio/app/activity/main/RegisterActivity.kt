/*
 * Registers a new account from a name, email, password, language, country and consent form, and
 * hands Facebook or Google sign-ins either to a follow-up social registration screen or straight
 * to social sign-in. The activity exposes its views to the shared Registration logic through the
 * r-prefixed overrides, and SignInActivity and Registration both receive saved state and events. A
 * form attempt runs updateConsent, which validates the fields, then sendSignInRequest, whose
 * callback calls registerWith to POST the form. The outcome then goes to registerSuccess, the
 * existing-user flow or an error display. blockBackPressWhileProcessing is set at the start of
 * each attempt and cleared on every validation or server failure here.
 */
package com.dorderio.app.activity.main

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.dorderio.app.AppConfig
import com.dorderio.app.Dorderio
import com.dorderio.app.DialogScreen
import com.dorderio.app.SignInActivity
import com.dorderio.app.model.Event
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.network.MethodType
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.GoogleAuthentication
import com.dorderio.app.utilities.isCautious
import com.dorderio.app.utilities.isValidEmail
import com.dorderio.app.utilities.provideUserConsent as provideUserConsentAsync
import com.dorderio.app.utilities.showExploreButton
import com.dorderio.app.utilities.test.register
import com.dorderio.app.utilities.locale as usageLocale
import com.dorderio.app.utilities.userConsentProvided
import com.dorderio.app.initSignIn
import com.dorderio.app.loginFacebookButton
import com.dorderio.app.loginGoogleButton
import com.dorderio.app.prefillEmail
import com.dorderio.app.registerSuccess
import com.dorderio.app.sendSignInRequest
import com.dorderio.app.setFieldError
import com.dorderio.app.showSignInError
import com.dorderio.app.signInWithFacebook
import com.dorderio.app.signInWithGoogle
import com.dorderio.app.startRegistration
import com.dorderio.core.base.runDelayed
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.util.TextError
import com.dorderio.core.util.launchCoroutine
import com.dorderio.core.util.logInfo
import com.dorderio.core.util.setFocusableCompat as makeFocusable
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.onLaidOut
import com.dorderio.core.util.onTextChanged
import com.dorderio.core.util.setCountryPickerListener
import com.dorderio.core.util.setErrorById
import com.dorderio.core.util.setError as setErrorMessage
import com.dorderio.core.util.textOf
import com.dorderio.wattpadcovers.R
import com.facebook.AccessToken
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import kotlin.LazyThreadSafetyMode
import org.json.JSONObject

class RegisterActivity : SignInActivity(), Registration {

    /**
     * Each view is looked up on first access, so none may be read before the layout from layoutId
     * is in place; NONE means the lazy holders do no locking, so they are meant to be touched from
     * the main thread only.
     */
    private val cbEmailNotifications by lazy(LazyThreadSafetyMode.NONE) { findViewById<CheckBox>(R.id.cbEmailNotifications) }
    private val cbTerms by lazy(LazyThreadSafetyMode.NONE) { findViewById<CheckBox>(R.id.cbTerms) }
    private val cbPrivacy by lazy(LazyThreadSafetyMode.NONE) { findViewById<CheckBox>(R.id.cbPrivacy) }
    private val llTerms by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.llTerms) }
    private val llPrivacy by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.llPrivacy) }
    private val tvTerms by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvTerms) }
    private val tvPrivacy by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvPrivacy) }
    private val etLanguage by lazy(LazyThreadSafetyMode.NONE) { findViewById<EditText>(R.id.etLanguage) }
    private val etCountry by lazy(LazyThreadSafetyMode.NONE) { findViewById<EditText>(R.id.etCountry) }

    private val bRegister by lazy(LazyThreadSafetyMode.NONE) { findViewById<Button>(R.id.bRegister) }
    private val etPassword by lazy(LazyThreadSafetyMode.NONE) { findViewById<EditText>(R.id.etPassword) }
    private val etEmail by lazy(LazyThreadSafetyMode.NONE) { findViewById<EditText>(R.id.etEmail) }
    private val etName by lazy(LazyThreadSafetyMode.NONE) { findViewById<EditText>(R.id.etName) }

    private val tvDisclaimer by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvDisclaimer) }

    private val bExplore by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.bExplore) }

    /**
     * These overrides hand this activity's views to Registration, whose shared members work only
     * through these properties.
     */
    override val contextActivity: RegisterActivity
        get() = this@RegisterActivity

    override val layoutId: Int
        get() = R.layout.activity_register

    override val rCbEmailNotifications: CheckBox
        get() = cbEmailNotifications

    override val rCbTerms: CheckBox
        get() = cbTerms

    override val rCbPrivacy: CheckBox
        get() = cbPrivacy

    override val rLlTerms: View
        get() = llTerms

    override val rLlPrivacy: View
        get() = llPrivacy

    override val rTvTerms: TextView
        get() = tvTerms

    override val rTvPrivacy: TextView
        get() = tvPrivacy

    override val rEtLanguage: EditText
        get() = etLanguage

    override val rEtCountry: EditText
        get() = etCountry

    override val rBRegister: Button
        get() = bRegister

    /**
     * Only the title is set here; the views are wired up in onCreateView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.register)
    }

    /**
     * initSignIn runs before Registration's own view setup, and the register bindings below come
     * after both.
     */
    override fun onCreateView(savedInstanceState: Bundle?) {
        initSignIn(savedInstanceState)
        super<Registration>.onCreateView(savedInstanceState)

        // Stores each view in the matching slot of the register holder from the test utilities
        // package.
        register.button.signInGoogle.set(loginGoogleButton)
        register.button.signInFacebook.set(loginFacebookButton)
        register.button.register.set(rBRegister)
        register.checkBox.emailNotifications.set(cbEmailNotifications)
        register.checkBox.terms.set(cbTerms)
        register.checkBox.privacy.set(cbPrivacy)
        register.textField.email.set(etEmail)
        register.textField.password.set(etPassword)
        register.textField.name.set(etName)
        register.textField.language.set(etLanguage)
        register.textField.country.set(etCountry)

        // A prefilled value is set even when it is empty; only null skips it.
        val email = prefillEmail
        if (email != null)
            etEmail.setText(email)

        // Focus is moved only on first creation, not after a restore. If the prefilled email is
        // non-empty the name field gets focus, otherwise the email field does; for example a
        // prefill of "" focuses etEmail. Focus is requested 100 ms after layout.
        if (savedInstanceState == null)
            (if (email?.isNotEmpty() == true) etName else etEmail).onLaidOut {
                runDelayed(100L) {
                    requestFocus()
                }
            }

        // The terms and privacy rows stay visible only in cautious mode with a password already
        // present, for example after a restore. Outside cautious mode they are always hidden, and
        // with an empty password they wait for the text listener below.
        if (etPassword.textOf.isEmpty() || !isCautious()) {
            llTerms.visibility = View.GONE
            llPrivacy.visibility = View.GONE
        }

        // Explore opens GuestActivity.
        if (showExploreButton()) {
            bExplore.visibility = View.VISIBLE
            bExplore.setOnClickListener {
                logInfo("Explore")
                startActivity(newIntent<GuestActivity>())
            }
        }

        // INVISIBLE rather than GONE keeps the explore button's space in the layout when it is not
        // otherwise shown.
        if (isCautious()) {
            tvDisclaimer.visibility = View.GONE
            if (bExplore.visibility != View.VISIBLE)
                bExplore.visibility = View.INVISIBLE

            // Consent options only appear once a password has been typed
            etPassword.onTextChanged { s, _, _, _ ->
                if (!s.isNullOrEmpty()) {
                    // These views are only ever made visible here, so clearing the password
                    // afterwards leaves them shown.
                    cbEmailNotifications.visibility = View.VISIBLE
                    llTerms.visibility = View.VISIBLE
                    llPrivacy.visibility = View.VISIBLE
                }
            }
        }

        // Tapping the country field opens the country picker dialog instead of editing the text.
        rEtCountry.setCountryPickerListener {
            showDialogScreen(DialogScreen.COUNTRY_PICKER)
        }
    }

    /**
     * Any pending in-app purchase launch state is cleared whenever this screen finishes.
     */
    override fun finish() {
        if (Dorderio.launchedIAP) {
            Dorderio.launchedIAP = false
            Dorderio.launchedIapData = null
        }

        super.finish()
    }

    /**
     * The same focusable flag is applied to all five text inputs together.
     */
    override fun onPendingChanged(focusable: Boolean) {
        etName.makeFocusable(focusable)
        etEmail.makeFocusable(focusable)
        etPassword.makeFocusable(focusable)
        rEtLanguage.makeFocusable(focusable)
        rEtCountry.makeFocusable(focusable)
    }

    /**
     * If super does not consume the press and no fragment is on the back stack, progress is hidden
     * and consent is requested if it is still missing. The method still returns false, so the
     * normal back behaviour runs.
     */
    override fun isBackPressHandled() =
        if (super.isBackPressHandled())
            true
        else {
            if (supportFragmentManager.backStackEntryCount <= 0) {
                setProgressVisibility(View.GONE)
                if (!userConsentProvided())
                    provideUserConsentAsync(false)
            }
            false
        }

    /**
     * Both parents save their state: Registration first, then SignInActivity.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super<Registration>.onSaveInstanceState(outState)
        super<SignInActivity>.onSaveInstanceState(outState)
    }

    /**
     * Each event reaches Registration first, then SignInActivity.
     */
    override fun onEventMainThread(event: Event) {
        super<Registration>.onEventMainThread(event)
        super<SignInActivity>.onEventMainThread(event)
    }

    /**
     * In cautious mode the token, profile, consent choices and field tags go to
     * SocialRegisterActivity along with this intent's data and company domain. A null tag is sent
     * as the string "null".
     */
    override fun onFacebookLogin(token: AccessToken, email: String?, firstName: String?, lastName: String?, enteredCustomEmail: Boolean) {
        if (isCautious()) {
            setProgressVisibility(View.GONE)

            startActivity(
                newIntent<SocialRegisterActivity>(
                    "FACEBOOK_TOKEN" to token,
                    "EMAIL" to email,
                    "ENTERED_CUSTOM_EMAIL" to enteredCustomEmail,
                    "FIRST_NAME" to firstName,
                    "LAST_NAME" to lastName,
                    "REDIRECT_FROM_GUEST_MODE" to redirectFromGuestMode,
                    "CONSENT_EMAIL" to cbEmailNotifications.isChecked,
                    "CONSENT_TERMS" to cbTerms.isChecked,
                    "CONSENT_PRIVACY" to cbPrivacy.isChecked,
                    "language_code" to etLanguage.tag.toString(),
                    "country_code" to etCountry.tag.toString(),
                    "argCompanyDomain" to intent.getStringExtra("argCompanyDomain")
                ).setData(intent.data)
            )
        } else {
            // Outside cautious mode the email goes through checkEmail, and sign-in continues with
            // the language and country codes it supplies.
            email.checkEmail { languageCode, countryCode ->
                signInWithFacebook(token, email, firstName, lastName, enteredCustomEmail, false, languageCode, countryCode, cbEmailNotifications.isChecked)
            }
        }
    }

    /**
     * Follows the same split as onFacebookLogin, passing the whole Google account instead of a
     * token and profile.
     */
    override fun handleGoogleAccount(googleAccount: GoogleSignInAccount) {
        if (isCautious()) {
            setProgressVisibility(View.GONE)

            startActivity(
                newIntent<SocialRegisterActivity>(
                    "GOOGLE_ACCOUNT" to googleAccount,
                    "REDIRECT_FROM_GUEST_MODE" to redirectFromGuestMode,
                    "CONSENT_EMAIL" to rCbEmailNotifications.isChecked,
                    "CONSENT_TERMS" to rCbTerms.isChecked,
                    "CONSENT_PRIVACY" to rCbPrivacy.isChecked,
                    "language_code" to rEtLanguage.tag.toString(),
                    "country_code" to rEtCountry.tag.toString(),
                    "argCompanyDomain" to intent.getStringExtra("argCompanyDomain")
                ).setData(intent.data)
            )
        } else {
            // The !! throws if the Google account carries no email.
            googleAccount.email!!.checkEmail { languageCode, countryCode ->
                signInWithGoogle(googleAccount, false, languageCode, countryCode, rCbEmailNotifications.isChecked)
            }
        }
    }

    /**
     * Every field is checked before deciding, so all bad fields show their errors at once instead
     * of stopping at the first.
     */
    override fun updateConsent(languageCode: String, countryCode: String, emailConsent: Boolean) {
        // Set before validation so back is blocked for the whole attempt; a field in error ends the attempt.
        blockBackPressWhileProcessing = true

        TextError.showError(etName, etEmail, etPassword)
        val name = etName.textOf
        var hasError = false
        if (name.isEmpty()) {
            etName.setErrorById(R.string.please_enter_a_name)
            hasError = true
        }

        val email = etEmail.textOf
        val provider = email.substringAfterLast('@')
        if (!email.isValidEmail) {
            etEmail.setErrorById(R.string.please_enter_a_valid_email_address)
            hasError = true
        } else if (Dorderio.emailProviderBlacklist?.contains(provider) == true) {
            Analytics.track("blacklisted_provider", mapOf(Pair("provider", provider)))
            etEmail.setErrorById(R.string.please_enter_a_valid_email_address)
            hasError = true
        }

        val password = etPassword.textOf
        // A short password ends the attempt on its own; a 7-character password fails here even if
        // every other field is valid.
        if (password.length < 8) {
            etPassword.setErrorMessage(getFormattedString(R.string.at_least_d_characters, 8).capitalize(usageLocale))
            blockBackPressWhileProcessing = false
        } else {
            if (hasError) blockBackPressWhileProcessing = false
            else {
                setProgressVisibility(View.VISIBLE)

                // The first space splits the name: "Ana Maria Lopez" gives "Ana" and "Maria
                // Lopez". For "Ana" both lengths are equal, so lastName is null.
                val firstName = name.substringBefore(' ')
                sendSignInRequest(
                    firstName = firstName,
                    lastName = if (firstName.length != name.length) name.substringAfter(' ') else null,
                    email = email,
                    password = password,
                    selectedLanguage = languageCode,
                    selectedCountry = countryCode,
                    emailNotifications = emailConsent
                ) {
                    // The callback receives the built form body and saves the chosen locale before
                    // posting. registerWith gets the tags of the language and country fields.
                    savePreSignInLocale(languageCode, countryCode)
                    registerWith(it, firstName, email, password, etLanguage.tag.toString(), etCountry.tag.toString())
                }
            }
        }
    }

    /**
     * POSTs the form to "business/users" under AppConfig.root() within this activity's
     * lifecycleScope. The JSON reply decides between success and the error branches.
     */
    fun registerWith(
        postParams: okhttp3.FormBody,
        firstName: String,
        email: String,
        password: String,
        languageCode: String,
        countryCode: String
    ) = FirestarterK<JSONObject>(
        lifecycleScope,
        "business/users",
        postParams,
        AppConfig.root(),
        true,
        MethodType.POST,
        true,
        false,
        true,
        false,
        null
    ) { response ->
        if (response.result != null && (response.status == 200 || response.status == 201)) {
            // Only the application context is captured, and registerSuccess runs in
            // Dorderio.appScope instead of lifecycleScope.
            val context = applicationContext
            Dorderio.appScope.launchCoroutine {
                registerSuccess(
                    context,
                    response,
                    password,
                    languageCode,
                    countryCode,
                    email,
                    firstName
                )
            }
        } else {
            // The range 400..500 includes 500. Only an explicit false is reset, not null.
            if (GoogleAuthentication.firstTry == false && response.status in 400..500)
                GoogleAuthentication.firstTry = true

            setProgressVisibility(View.GONE)
            blockBackPressWhileProcessing = false

            // An existing account that was not deleted goes through the existing user flow
            if ((response.status == 409 || response.status == 401)
                && response.result?.optString("message")?.contains("delet", ignoreCase = true) != true
            )
                // A 409 or 401 goes to the existing-user flow unless the message mentions "delet"
                // in any case; a missing message counts as not mentioning it. For example, 409
                // with "Account deleted" reaches showSignInError instead.
                startRegistration(
                    email = email,
                    password = password,
                    firstName = firstName,
                    newUser = { setProgressVisibility(View.VISIBLE) },
                    existingUser = { etEmail.setText(email) }
                )
            else if (response.status == 400 && response.result?.optString("message") == "Not a valid email") {
                setFieldError("email", true)
                etEmail.setErrorById(R.string.please_enter_a_valid_email_address)
            } else {
                showSignInError("email", response.result, response.status, email, true, firstName = firstName)
            }
        }
    }
}
