/*
 * Runs a registration form hosted by a sign-in activity: it fills in language and country fields,
 * sets up the three consent checkboxes and their linked texts, and checks the form before handing
 * the choices to the implementer's updateConsent. Each field's tag holds the chosen code and its
 * text holds a display name. The tags are set from defaults, from restored state or from picker
 * events. The register click and onSaveInstanceState read them back. onCreateView must run first,
 * because it attaches every listener that the later callbacks rely on.
 */
package com.dorderio.app.activity.main

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.DialogScreen
import com.dorderio.app.SignInActivity
import com.dorderio.app.activity.WebContainerActivity
import com.dorderio.app.model.Country
import com.dorderio.app.model.Event
import com.dorderio.app.model.Language
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.utilities.Constants
import com.dorderio.app.utilities.defaultLanguageAndCountry
import com.dorderio.app.utilities.findCountry
import com.dorderio.app.utilities.findLanguage
import com.dorderio.app.utilities.gdprMayApply
import com.dorderio.app.utilities.isCautious
import com.dorderio.app.utilities.onlyIfOnline
import com.dorderio.app.utilities.setCookies
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.base.hideKeyboard
import com.dorderio.core.base.prefs
import com.dorderio.core.base.putStringSet
import com.dorderio.core.util.SelectableLinkMovementMethod
import com.dorderio.core.util.createIntent
import com.dorderio.core.util.fromJson
import com.dorderio.core.util.setErrorById as showError
import com.dorderio.core.util.htmlToSpannedFull
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import org.json.JSONArray

/**
 * Implementers supply the hosting activity and the bound views. The default methods do all the
 * wiring, so one implementation serves any screen that exposes these views.
 */
interface Registration {
    val contextActivity: SignInActivity
    val rLlTerms: View
    val rLlPrivacy: View
    val rCbEmailNotifications: CheckBox
    val rCbTerms: CheckBox
    val rCbPrivacy: CheckBox
    val rTvTerms: TextView
    val rTvPrivacy: TextView
    val rEtLanguage: EditText
    val rEtCountry: EditText
    val rBRegister: Button
    /**
     * Receives the validated choices when the register button is tapped. This is a different
     * method from the private two-argument updateConsent below, which only sets checkbox states.
     */
    fun updateConsent(languageCode: String, countryCode: String, emailConsent: Boolean)

    /**
     * Call once after the views are bound and before any picker events arrive.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun onCreateView(savedInstanceState: Bundle?) {
        // The language and country fields open pickers instead of taking typed input
        rEtLanguage.setOnTouchListener { v, event ->
            when {
                // The picker opens only on the finger-up event. That event is consumed, and
                // performClick keeps click handling and accessibility in step.
                event.action == MotionEvent.ACTION_UP -> {
                    contextActivity.showDialog(DialogScreen.LANGUAGE_PICKER.create())
                    v.performClick()
                    true
                }
                else -> false
            }
        }

        rEtCountry.setOnTouchListener { v, event ->
            when {
                event.action == MotionEvent.ACTION_UP -> {
                    contextActivity.showDialog(DialogScreen.COUNTRY_PICKER.create())
                    v.performClick()
                    true
                }
                else -> false
            }
        }

        // Only the codes are restored into the tags. A missing key gives a null tag, which the
        // register check later reports as an unselected field.
        if (savedInstanceState != null) {
            val languageCode = savedInstanceState.getString("language_code")
            val countryCode = savedInstanceState.getString("country_code")

            rEtLanguage.tag = languageCode
            rEtCountry.tag = countryCode
        } else {
            contextActivity.defaultLanguageAndCountry { languageCode, countryCode ->
                rEtLanguage.tag = languageCode
                rEtCountry.tag = countryCode

                // Shows a provisional name at once. The lookups below may replace it with a better
                // label.
                rEtLanguage.setText(java.util.Locale(languageCode).displayLanguage)
                rEtCountry.setText(Country(countryCode).displayName)

                if (languageCode.isNotEmpty()) {
                    FirestarterK<JSONArray>(
                        contextActivity.lifecycleScope,
                        "config/languages.json",
                        env = "https://cdn.example/assets/",
                        completion = completion@{
                            // On a failed fetch the language keeps its provisional name, because
                            // the return also skips findLanguage.
                            if (!it.isSuccessful) return@completion
                            // The response array is parsed as a set of strings and stored under
                            // the supported-languages preference.
                            it.data?.toString()?.let {
                                it.fromJson<Set<String>>()?.let { supportedLanguages ->
                                    prefs().putStringSet("prefsKeySupportedLanguages", supportedLanguages)
                                }
                            }

                            // The tag is replaced with the code that was found, which can differ
                            // from the default code.
                            findLanguage(contextActivity, languageCode, true) {
                                rEtLanguage.tag = it.code
                                rEtLanguage.setText(it.nativeName)
                            }
                        }
                    )
                }

                if (countryCode.isNotEmpty())
                    findCountry(contextActivity, countryCode) { country ->
                        rEtCountry.setText(country.displayName)
                    }

                // Uses the private overload with new left false. Outside cautious mode, a fresh
                // form therefore starts with every box ticked.
                updateConsent(countryCode)
            }
        }

        rCbEmailNotifications.text = getFormattedString(R.string.s_can_contact_me_via_email_you_can_always_change_this_later, Constants.brandName)
        rTvTerms.text = getFormattedString(R.string.i_accept_the_s_terms_of_service, Constants.termsUrl).htmlToSpannedFull()
        rTvPrivacy.text = getFormattedString(R.string.i_understand_the_s1_privacy_policy_its_super_simple_s1_check_it_out, Constants.privacyUrl).htmlToSpannedFull()

        // Tapping a link in the terms text opens it in WebContainerActivity, passed under the
        // "text" extra.
        SelectableLinkMovementMethod.applyTo(contextActivity, rTvTerms, false) { link ->
            rTvTerms.context?.let { it.startActivity(it.createIntent<WebContainerActivity>("text" to link)) }
        }

        SelectableLinkMovementMethod.applyTo(contextActivity, rTvPrivacy, false) { link ->
            rTvPrivacy.context?.let { it.startActivity(it.createIntent<WebContainerActivity>("text" to link)) }
        }

        // Tapping the row or its label toggles the checkbox, so the small box need not be hit
        // exactly.
        rLlTerms.setOnClickListener { rCbTerms.isChecked = !rCbTerms.isChecked }
        rLlPrivacy.setOnClickListener { rCbPrivacy.isChecked = !rCbPrivacy.isChecked }
        rTvTerms.setOnClickListener { rCbTerms.isChecked = !rCbTerms.isChecked }
        rTvPrivacy.setOnClickListener { rCbPrivacy.isChecked = !rCbPrivacy.isChecked }

        rBRegister.setOnClickListener {
            contextActivity.hideKeyboard()

            val languageCode = rEtLanguage.tag?.toString()
            val countryCode = rEtCountry.tag?.toString()

            when {
                // The checks run in order and only the first failure is shown. Consent is required
                // only while the terms row is visible, and both boxes must then be ticked.
                rLlTerms.visibility == View.VISIBLE && (!rCbTerms.isChecked || !rCbPrivacy.isChecked) -> toast(contextActivity, R.string.terms_must_be_accepted_to_proceed)
                languageCode.isNullOrEmpty() -> rEtLanguage.showError(R.string.select_an_option)
                countryCode.isNullOrEmpty() -> rEtCountry.showError(R.string.select_your_country)
                // Reaching this branch means both codes passed isNullOrEmpty, so they are
                // smart-cast to non-null String for the call below.
                contextActivity.isIdle -> contextActivity.onlyIfOnline {
                    // isIdle is checked again inside the callback, so a state change before it
                    // runs stops the update.
                    if (contextActivity.isIdle) {
                        setCookies()
                        updateConsent(languageCode, countryCode, rCbEmailNotifications.isChecked)
                    }
                }
            }
        }

        // Consent choices passed in by the launching screen
        if (savedInstanceState == null) {
            // Each extra overrides a box only when it is present. Boxes with no extra keep
            // whatever state they already had.
            if (contextActivity.intent.hasExtra(CONSENT_EMAIL))
                rCbEmailNotifications.isChecked = contextActivity.intent.getBooleanExtra(CONSENT_EMAIL, false)
            if (contextActivity.intent.hasExtra(CONSENT_TERMS))
                rCbTerms.isChecked = contextActivity.intent.getBooleanExtra(CONSENT_TERMS, false)
            if (contextActivity.intent.hasExtra(CONSENT_PRIVACY))
                rCbPrivacy.isChecked = contextActivity.intent.getBooleanExtra(CONSENT_PRIVACY, false)
        }
    }

    /**
     * event.data is cast to the type implied by event.type. Data of another type would throw
     * ClassCastException.
     */
    fun onEventMainThread(event: Event) {
        when (event.type) {
            "cmdLanguageSelected" -> {
                val language = event.data as Language

                rEtLanguage.tag = language.code
                rEtLanguage.setText(language.nativeName)
            }
            "cmdCountrySelected" -> {
                val country = event.data as Country

                rEtCountry.tag = country.code
                rEtCountry.setText(country.displayName)

                // Passes new as true. Outside cautious mode, picking a country therefore leaves
                // the user's ticks alone. In cautious mode the boxes are recomputed.
                updateConsent(country.code, true)
            }
        }
    }

    /**
     * A null tag writes no key, which matches the null handling on restore.
     */
    fun onSaveInstanceState(outState: Bundle) {
        rEtLanguage.tag?.let {
            outState.putString("language_code", it.toString())
        }

        rEtCountry.tag?.let {
            outState.putString("country_code", it.toString())
        }
    }

    fun savePreSignInLocale(languageCode: String, countryCode: String) {
        // apply() writes both keys in one asynchronous commit.
        prefs().edit().putString("prefsKeyPreSignInLanguageCode", languageCode)
            .putString("prefsKeyPreSignInCountryCode", countryCode)
            .apply()
    }

    // Consent boxes start ticked only where GDPR cannot apply
    private fun updateConsent(countryCode: String, new: Boolean = false) {
        // In cautious mode all three boxes get one value. For example, a country outside GDPR with
        // the callback value false gives true and ticks all. A GDPR country, or a callback value
        // of true, gives false and clears all.
        if (isCautious()) {
            contextActivity.gdprMayApply {
                (!countryCode.gdprMayApply && !it).let {
                    rCbEmailNotifications.isChecked = it
                    rCbTerms.isChecked = it
                    rCbPrivacy.isChecked = it
                }
            }
        } else if (!new) {
            rCbEmailNotifications.isChecked = true
            rCbTerms.isChecked = true
            rCbPrivacy.isChecked = true
        }
    }

    /**
     * Intent extra keys read as boolean consent presets at the end of onCreateView.
     */
    companion object {
        const val CONSENT_EMAIL = "CONSENT_EMAIL"
        const val CONSENT_TERMS = "CONSENT_TERMS"
        const val CONSENT_PRIVACY = "CONSENT_PRIVACY"
    }
}
