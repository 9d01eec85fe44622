/*
 * Collects language, country and email consent for a Google or Facebook sign-up through the shared
 * Registration interface, then completes the sign-in with the account data passed in the intent.
 * Views are found lazily by lookup helpers and exposed through the r-prefixed properties that
 * Registration reads. Each lifecycle and event callback runs both parents' versions in a fixed
 * order. updateConsent saves the pre-sign-in locale, tries the Google account first and the
 * Facebook token second, and closes the screen when the intent holds neither.
 */
package com.dorderio.app.activity.main

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.dorderio.app.SignInActivity
import com.dorderio.app.model.Event
import com.dorderio.app.signInWithFacebook
import com.dorderio.app.signInWithGoogle
import com.dorderio.wattpadcovers.R
import com.facebook.AccessToken
import com.google.android.gms.auth.api.signin.GoogleSignInAccount

/**
 * Finishes a Google or Facebook sign-up started on RegisterActivity in cautious mode: the user
 * confirms language, country and consents here, then the social account is registered with them.
 */
class SocialRegisterActivity : SignInActivity(), Registration {

    /**
     * NONE skips locking, since these views are only touched on the main thread; each lookup runs
     * on first use and is then cached.
     */
    private val llTerms by lazy(LazyThreadSafetyMode.NONE) { SocialRegisterTermsRowLookup(this, R.id.llTerms)() }
    private val llPrivacy by lazy(LazyThreadSafetyMode.NONE) { SocialRegisterPrivacyRowLookup(this, R.id.llPrivacy)() }
    /**
     * The result is cast, so a view of another type under this id throws ClassCastException on
     * first use.
     */
    private val cbEmailNotifications by lazy(LazyThreadSafetyMode.NONE) { SocialRegisterEmailNotificationsLookup(this, R.id.cbEmailNotifications)() as CheckBox }
    private val cbTerms by lazy(LazyThreadSafetyMode.NONE) { SocialRegisterTermsCheckLookup(this, R.id.cbTerms)() as CheckBox }
    private val cbPrivacy by lazy(LazyThreadSafetyMode.NONE) { SocialRegisterPrivacyCheckLookup(this, R.id.cbPrivacy)() as CheckBox }
    private val tvTerms by lazy(LazyThreadSafetyMode.NONE) { SocialRegisterTermsTextLookup(this, R.id.tvTerms)() as TextView }
    private val tvPrivacy by lazy(LazyThreadSafetyMode.NONE) { SocialRegisterPrivacyTextLookup(this, R.id.tvPrivacy)() as TextView }
    private val etLanguage by lazy(LazyThreadSafetyMode.NONE) { SocialRegisterLanguageLookup(this, R.id.etLanguage)() as EditText }
    private val etCountry by lazy(LazyThreadSafetyMode.NONE) { SocialRegisterCountryLookup(this, R.id.etCountry)() as EditText }
    /**
     * findViewById returns null before the layout is set, so first use must come after it.
     */
    private val bRegister by lazy(LazyThreadSafetyMode.NONE) { findViewById<Button>(R.id.bRegister) }

    override val contextActivity: SignInActivity
        get() = this

    override val layoutId: Int
        get() = R.layout.main_social_register

    /**
     * Registration works only through these properties, never through the ids directly.
     */
    override val rLlTerms: View get() = llTerms
    override val rLlPrivacy: View get() = llPrivacy
    override val rCbEmailNotifications: CheckBox get() = cbEmailNotifications
    override val rCbTerms: CheckBox get() = cbTerms
    override val rCbPrivacy: CheckBox get() = cbPrivacy
    override val rTvTerms: TextView get() = tvTerms
    override val rTvPrivacy: TextView get() = tvPrivacy
    override val rEtLanguage: EditText get() = etLanguage
    override val rEtCountry: EditText get() = etCountry
    override val rBRegister: Button get() = bRegister

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.register)
    }

    override fun onCreateView(savedInstanceState: Bundle?) {
        // SignInActivity's setup runs before Registration's.
        super<SignInActivity>.onCreateView(savedInstanceState)
        super<Registration>.onCreateView(savedInstanceState)

        // The launching screen passes the codes it had; they replace the defaults on a fresh start.
        if (savedInstanceState == null) {
            // A literal "null" string is skipped like a missing extra, so the tag keeps whatever
            // Registration set.
            intent.getStringExtra("language_code")?.takeIf { it != "null" }?.let { etLanguage.tag = it }
            intent.getStringExtra("country_code")?.takeIf { it != "null" }?.let { etCountry.tag = it }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The order here is the reverse of onCreateView: Registration saves its state first.
        super<Registration>.onSaveInstanceState(outState)
        super<SignInActivity>.onSaveInstanceState(outState)
    }

    override fun onEventMainThread(event: Event) {
        // Every event reaches both parents, Registration first.
        super<Registration>.onEventMainThread(event)
        super<SignInActivity>.onEventMainThread(event)
    }

    /**
     * Registers the social account that RegisterActivity handed over, with the chosen language,
     * country and email consent.
     */
    override fun updateConsent(languageCode: String, countryCode: String, emailConsent: Boolean) {
        setProgressVisibility(View.VISIBLE)
        // Saved before any sign-in call starts.
        savePreSignInLocale(languageCode, countryCode)

        val googleAccount = intent.getParcelableExtra<GoogleSignInAccount>("GOOGLE_ACCOUNT")
        val token = intent.getParcelableExtra<AccessToken>("FACEBOOK_TOKEN")
        when {
            // A Google account wins when both a Google account and a Facebook token are present.
            googleAccount != null -> signInWithGoogle(googleAccount, false, languageCode, countryCode, emailConsent)
            token != null -> signInWithFacebook(
                token,
                intent.getStringExtra("EMAIL"),
                intent.getStringExtra("FIRST_NAME"),
                intent.getStringExtra("LAST_NAME"),
                intent.getBooleanExtra("ENTERED_CUSTOM_EMAIL", false),
                false,
                languageCode,
                countryCode,
                emailConsent
            )
            else -> {
                // Neither extra is present, so the progress is hidden and the screen closes
                // without registering.
                setProgressVisibility(View.GONE)
                finish()
            }
        }
    }
}
