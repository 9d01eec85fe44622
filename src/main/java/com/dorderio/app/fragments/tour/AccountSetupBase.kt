/*
 * Shared behaviour for account-setup screens that belong to one host activity. It works out the
 * reason that set-up was entered and passes that reason on to each later screen. It moves the user
 * forward or back between screens, or sends them to a dialog. When set-up is dismissed, it may
 * send pending user details to the server before calling onSetupFinished. Implementers supply
 * fragment and showDropOutDialog. continueToDialog clears that flag, and onDismiss reads it, so a
 * dialog shown first stops the dismissal work.
 */
package com.dorderio.app.fragments.tour

import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import com.dorderio.app.Dorderio
import com.dorderio.app.DialogScreen
import com.dorderio.app.Screen
import com.dorderio.app.model.Cache
import com.dorderio.app.utilities.isMainApp
import com.dorderio.app.utilities.isMicroApp
import com.dorderio.app.utilities.newJsonObject
import com.dorderio.app.utilities.preferences
import com.dorderio.app.utilities.shouldPromoteBusinessOnboarding
import com.dorderio.app.utilities.updateUserDetails
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.base.getBoolean
import com.dorderio.core.base.getDefaultPrefs
import com.dorderio.core.base.getString
import com.dorderio.core.base.getStringSet
import com.dorderio.core.base.putBoolean
import com.dorderio.core.base.putString
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.fragment.Transition
import com.dorderio.core.util.argumentsInstance
import com.dorderio.core.util.backgroundContext
import com.dorderio.core.util.isActive
import com.dorderio.core.util.toolbarActivity
import com.dorderio.wattpadcovers.R
import de.greenrobot.event.EventBus
import kotlinx.coroutines.launch
import org.json.JSONArray

interface AccountSetupBase {
    /**
     * When this is null, hostActivity is null too, so screen changes and user-detail updates do
     * nothing.
     */
    val fragment: Fragment?
    val hostActivity: ToolbarActivity?
        get() = fragment?.toolbarActivity

    val reason: String
        get() = defaultReason()

    /**
     * The reason is looked up in order: the fragment argument "argReason", then the activity
     * intent extra, then "Warm start".
     */
    fun defaultReason(): String = (fragment?.argumentsInstance?.getString("argReason")
            ?: hostActivity?.intent?.getStringExtra("argReason")
            ?: "Warm start")

    /**
     * If argSkipWelcome is missing, argCreateWorkspaceFlow is used in its place. For example, an
     * intent that only sets argCreateWorkspaceFlow=true makes this true in the main app.
     */
    val isBusinessOnboardingFlow: Boolean
        get() = isMainApp && !isMicroApp &&
            (hostActivity?.intent?.let { it.getBooleanExtra("argSkipWelcome", it.getBooleanExtra("argCreateWorkspaceFlow", false)) } == true ||
                shouldPromoteBusinessOnboarding)

    val Int.themeToDefaultUiValue: String
        get() = uiValueForNightMode(this)

    fun continueToDialog(dialog: DialogScreen, showOnStartIfFailed: Boolean = false) {
        // Cleared first, so a later onDismiss skips the user-details update and onSetupFinished.
        showDropOutDialog = false

        // In the business flow the activity shows the dialog directly. Otherwise the dialog is
        // posted as an EventBus event.
        if (isBusinessOnboardingFlow) {
            hostActivity?.showDialogScreen(dialog)
        } else {
            // Saving the dialog name lets it be shown on a later start. In that case the event is
            // posted even when the fragment is not active.
            if (showOnStartIfFailed)
                preferences.putString("prefsKeySetupDialogOnStart", dialog.name)

            if (showOnStartIfFailed || (fragment?.isActive == true))
                EventBus.getDefault().post(dialog)
        }
    }

    fun onSetupFinished() {}

    fun continueToScreen(screen: Screen, backwards: Boolean = false) {
        continueToFragment(screen.create(), backwards)
    }

    fun continueToFragment(screen: ScreenFragment, backwards: Boolean = false) {
        hostActivity?.let { activity ->
            screen.argumentsInstance.putString("argReason", reason)
            // Forward moves use the RIGHT transition and pass true. Backward moves use LEFT and
            // pass false.
            activity.replaceScreen(screen, R.id.container, if (!backwards) Transition.RIGHT else Transition.LEFT, !backwards)
        }
    }

    fun onDismiss() {
        // prefsKeyNew is only cleared when prefsKeySkipSetup is not set.
        if (!getDefaultPrefs().getBoolean("prefsKeySkipSetup"))
            preferences.putBoolean("prefsKeyNew", false)

        // A null fragment still passes this check, because null is not false.
        if (showDropOutDialog && fragment?.isActive != false) {
            val businessOnboarding = isBusinessOnboardingFlow
            val seenPages = if (businessOnboarding) getDefaultPrefs().getStringSet("seen_pages").toMutableSet() else mutableSetOf()

            // The server is updated when a language code is pending or the business page has not
            // been seen. onSetupFinished then runs in the update callback; otherwise it runs at
            // once.
            if (preferences.getString("prefsKeyPendingLanguageCode").isNotEmpty() || (businessOnboarding && "business_onboarding" !in seenPages))
                hostActivity?.updateUserDetails(parameters = newJsonObject().apply {
                    if (businessOnboarding) {
                        seenPages += "business_onboarding"
                        put("seen_pages", JSONArray().apply { for (p in seenPages) put(p) })
                    }
                }, callback = { _ ->
                    onSetupFinished()
                    true
                })
            else
                onSetupFinished()
        }
    }

    fun preloadIndustries() {
        // The fetch runs in the background and is not awaited. Each call made while the cache is
        // still null starts another fetch.
        if (Cache.industries == null)
            Dorderio.coroutineScope.launch(backgroundContext()) { Dorderio.repository().fetchIndustries("en") }
    }

    var showDropOutDialog: Boolean
}

/** The account's "default_ui" value for an AppCompatDelegate night mode. */
fun uiValueForNightMode(mode: Int): String = when (mode) {
    AppCompatDelegate.MODE_NIGHT_NO -> "light"
    AppCompatDelegate.MODE_NIGHT_YES -> "dark"
    else -> "system"
}
