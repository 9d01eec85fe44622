/*
 * Builds the settings screen in code: SettingsFragment asks the activity to fill it through
 * setupPreferences, which makes a new preference screen and adds each entry with its click
 * handler, so refreshSettings can rebuild everything by calling it again. A shared Ref.BooleanRef,
 * languageLoading, is set while a language lookup or update runs and cleared by ShowFoundLanguage
 * or ShowSelectedLanguage. A chosen language arrives as an event, is stored locally and sent to
 * the server with a PATCH. Deactivation and deletion go through executeDelete, which first deletes
 * the payment profile and hands the response to CancelSubscriptionsResult.
 */
package com.dorderio.app.activity.main

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import com.dorderio.app.AppConfig
import com.dorderio.app.BuildConfig
import com.dorderio.app.model.Event
import com.dorderio.app.model.Language
import com.dorderio.app.network.ApiResponse
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.network.MethodType
import com.dorderio.app.network.Repository
import com.dorderio.app.network.UserRepository
import com.dorderio.app.utilities.Constants
import com.dorderio.app.utilities.LogOutFlow
import com.dorderio.app.utilities.findLanguage
import com.dorderio.app.utilities.logOut
import com.dorderio.app.utilities.preferences
import com.dorderio.core.base.defaultPrefs
import com.dorderio.core.base.readString
import com.dorderio.core.util.createResourceAlertDialog
import com.dorderio.core.util.negativeButton
import com.dorderio.core.util.positiveButton
import com.dorderio.core.util.showDialog
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.okButton
import com.dorderio.wattpadcovers.R
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import okhttp3.FormBody
import org.json.JSONObject

/**
 * The settings screen: language, email preferences, subscription, profile, log out, and account
 * deactivation or deletion, which cancels the subscriptions first.
 */
class SettingsActivity : Hilt_SettingsActivity() {

    // Set by SettingsActivity_MembersInjector.
    lateinit var userRepository: UserRepository
    lateinit var repository: Repository

    /** True from the start of a deactivation or deletion until its result is handled. */
    var isDeletionInProgress = false
        /**
         * Only this class changes it: executeDelete sets it, and the finally block or
         * onAccountDeleted clears it.
         */
        private set

    /**
     * A Ref.BooleanRef so one mutable flag object can be shared by LanguagePrefClick,
     * ShowFoundLanguage and ShowSelectedLanguage, which each keep a reference to it.
     */
    private val languageLoading = Ref.BooleanRef()

    /** The preferences, built in code and hosted in the container. */
    class SettingsFragment : PreferenceFragmentCompat() {
        // The cast assumes the fragment is hosted by SettingsActivity; under any other activity it
        // throws ClassCastException.
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            (activity as SettingsActivity).setupPreferences(this)
        }
    }

    /**
     * Null until the fragment is attached to the container, in which case pref returns null and
     * refreshSettings does nothing.
     */
    private val fragment: SettingsFragment?
        get() = supportFragmentManager.findFragmentById(R.id.container) as? SettingsFragment

    override val layoutId: Int
        get() = R.layout.main_settings

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.settings)
        // Only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, which is kept instead of being replaced.
        if (savedInstanceState == null)
            supportFragmentManager.beginTransaction().replace(R.id.container, SettingsFragment()).commit()
    }

    /**
     * Resolves the key resource to the same string addPref stores as the key, so entries added
     * with addPref can be found again.
     */
    fun pref(@StringRes key: Int): Preference? = fragment?.findPreference(getString(key))

    /**
     * Returns the new preference so callers can still set its summary or title; the click listener
     * returns true to mark the click as handled.
     */
    private fun SettingsFragment.addPref(@StringRes key: Int, @StringRes title: Int, onClick: (() -> Unit)? = null): Preference =
        Preference(requireContext()).also {
            it.key = getString(key)
            it.setTitle(title)
            it.isIconSpaceReserved = false
            if (onClick != null)
                it.setOnPreferenceClickListener { _ -> onClick(); true }
            preferenceScreen.addPreference(it)
        }

    fun setupPreferences(fragment: SettingsFragment) = with(fragment) {
        // A new screen on each call replaces the old one, so rebuilding does not add every entry a
        // second time.
        preferenceScreen = preferenceManager.createPreferenceScreen(requireContext())

        addPref(R.string.key_edit_profile, R.string.edit_profile) {
            startActivity(newIntent<EditProfileActivity>())
        }

        val changeLanguage = addPref(R.string.key_change_language, R.string.language, LanguagePrefClick(languageLoading, this@SettingsActivity))
        // An empty stored code skips the lookup; otherwise the flag is raised before findLanguage
        // so the picker is held until ShowFoundLanguage clears it.
        readString(preferences(), "language_code").takeIf { it.isNotEmpty() }?.let { code ->
            languageLoading.element = true
            findLanguage(this@SettingsActivity, code, true, ShowFoundLanguage(changeLanguage, languageLoading))
        }

        addPref(R.string.key_email_preferences, R.string.email_preferences) {
            OpenEmailPreferences(this@SettingsActivity).invoke(emptyMap())
        }.also { SetPreferenceSummary(it).invoke(readString(defaultPrefs(), "user_email")) }

        SwitchPreferenceCompat(requireContext()).also {
            it.key = "prefsKeyUploadOriginal"
            it.setTitle(R.string.upload_original_images)
            it.isIconSpaceReserved = false
            // Returning true lets the switch keep the new value after TrackUploadOriginalChange
            // has been given it.
            it.setOnPreferenceChangeListener { _, value -> TrackUploadOriginalChange(value); true }
            preferenceScreen.addPreference(it)
        }

        addPref(R.string.key_pdf_editor, R.string.open_pdf_editor) {
            // Run in lifecycleScope because OpenPdfEditor is invoked with a CoroutineScope.
            lifecycleScope.launch { OpenPdfEditor(this@SettingsActivity).invoke(this) }
        }

        addPref(R.string.key_cancel_subscription, R.string.manage_subscription) {
            createResourceAlertDialog(R.string.manage_subscription_q) {
                positiveButton(R.string.manage_subscription, ManageSubscriptionClick(this@SettingsActivity))
                negativeButton(android.R.string.cancel, ManageSubscriptionCancel())
            }.showDialog()
        }

        addPref(R.string.key_log_out, R.string.log_out) {
            logOut(LogOutFlow.ACTIVE)
        }

        addPref(R.string.key_deactivate_account, R.string.deactivate_account) {
            // The confirmation dialog is shown only when CheckWorkspaceLocked returns false.
            if (!CheckWorkspaceLocked(this@SettingsActivity).invoke())
                createResourceAlertDialog(R.string.deactivate_account_q) {
                    positiveButton(R.string.deactivate_account, DeactivateProfileClickListener(this@SettingsActivity)::onDialogClick)
                    negativeButton(android.R.string.cancel, DeactivateProfileCancelListener::onDialogClick)
                }.showDialog()
        }

        addPref(R.string.key_delete_account, R.string.delete_account) {
            if (!CheckWorkspaceLocked(this@SettingsActivity).invoke())
                createResourceAlertDialog(R.string.delete_account_q) {
                    positiveButton(R.string.delete_account, DeleteAccountClickListener(this@SettingsActivity)::onDeleteAccountConfirmed)
                    negativeButton(android.R.string.cancel, DeactivateProfileCancelListener::onDialogClick)
                }.showDialog()
        }

        // For example, version name 2.1.0, code 45 and environment prod give "Version 2.1.0 (45)
        // prod".
        val versionAndEnvironment = "Version ${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE}) ${AppConfig.environment}"
        val versionCode = addPref(R.string.key_version_code, R.string.version)
        // Set at once so the version shows even when the status request fails; ShowApiVersion
        // later replaces the title with a version line added.
        versionCode.title = versionAndEnvironment
        FirestarterK<JSONObject>(scope = lifecycleScope, endpoint = "status", env = AppConfig.apiHost(), completion = ShowApiVersion(versionCode, versionAndEnvironment))
    }

    /** Rebuilds the preferences, e.g. after the language or the account changed. */
    fun refreshSettings() {
        fragment?.let { setupPreferences(it) }
    }

    /** A locked workspace allows no account changes; the user is told so. */
    fun onWorkspaceLocked() {
        createResourceAlertDialog(R.string.workspace_locked) {
            okButton { }
        }.showDialog()
    }

    override fun onEventMainThread(event: Event) {
        when (event.command) {
            "cmdLanguageSelected" -> {
                val language = event.data as Language
                // Stored before the request, so the choice is kept locally even if the PATCH
                // fails.
                preferences().edit().putString("language_code", language.code).apply()
                languageLoading.element = true
                FirestarterK<JSONObject>(
                    scope = lifecycleScope,
                    endpoint = "business/users/me",
                    params = FormBody.Builder().add("language", language.code).build(),
                    env = AppConfig.apiHost(),
                    method = MethodType.PATCH
                ) {
                    // Runs whatever the response is, and looks the preference up again at that
                    // point, so a missing fragment only skips the summary.
                    ShowSelectedLanguage(pref(R.string.key_change_language), languageLoading).invoke(language)
                }
            }
            else -> super.onEventMainThread(event)
        }
    }

    /**
     * Cancels all subscriptions first; only when that worked is the account deactivated, or
     * deleted for good.
     */
    fun executeDelete(deactivateOnly: Boolean = false) {
        isDeletionInProgress = true
        // The progress cannot be cancelled, so the user cannot leave the flow half done.
        showProgress(if (deactivateOnly) R.string.deactivating else R.string.deleting, cancelable = false)
        // parseErrorResponse is set so an error body still reaches CancelSubscriptionsResult.
        FirestarterK<JSONObject>(
            scope = lifecycleScope,
            endpoint = "payment/profiles/me",
            env = AppConfig.apiHost(),
            method = MethodType.DELETE,
            parseErrorResponse = true
        ) { response ->
            try {
                CancelSubscriptionsResult(deactivateOnly, this).invoke(response)
            } finally {
                // The flag is cleared only when no progress dialog is left after the handler has
                // run; while a dialog is still open it stays set.
                if (progressDialog == null)
                    isDeletionInProgress = false
            }
        }
    }

    /** The account is gone: the user is told, with links to the terms, and then logged out. */
    fun onAccountDeleted() {
        isDeletionInProgress = false
        val dialog = createResourceAlertDialog(R.string.account_deleted) {
            okButton(AccountDeletedOk)
        }.showDialog()
        (dialog?.findViewById<View>(android.R.id.message) as? TextView)?.let {
            // LinkMovementMethod makes links inside the message clickable, and a tap elsewhere on
            // the text opens the terms.
            it.movementMethod = LinkMovementMethod.getInstance()
            it.setOnClickListener { _ -> OpenTermsInWebContainer(it).invoke(Constants.termsUrl) }
        }
        // Logging out waits for the dialog to close, so the user sees the message first;
        // fromDelete marks this log out as following a deletion.
        dialog?.setOnDismissListener { logOut(LogOutFlow.ACTIVE, fromDelete = true) }
    }
}
