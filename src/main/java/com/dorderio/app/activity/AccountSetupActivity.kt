/*
 * Runs the account setup wizard. onCreate picks the first screen from the app flavor and intent
 * extras, and updateNavigation re-syncs the header, the Next label and the up arrow after each
 * back stack change. The Next button posts a "cmdSubmit" event tagged with this activity's
 * hashCode. Incoming events are handled in onEventMainThread, which toggles the button or records
 * progress flags. In the business onboarding flow, finish reads those flags to decide whether to
 * show an upgrade prompt or log a showcase event.
 */
package com.dorderio.app.activity

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isGone
import androidx.fragment.app.Fragment
import com.dorderio.app.EventSender
import com.dorderio.app.Screen
import com.dorderio.app.fragments.tour.AccountSetupBase
import com.dorderio.app.model.Event
import com.dorderio.app.utilities.givenName
import com.dorderio.app.utilities.isPdfEditor
import com.dorderio.app.utilities.isSubscribedOrCompanyFlow
import com.dorderio.app.utilities.showUpgrade
import com.dorderio.core.activity.ContainerActivity
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.base.getPrefs
import com.dorderio.core.base.putInt
import com.dorderio.core.base.resourceString
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.util.onLaidOut
import com.dorderio.core.util.setTextResource
import com.dorderio.wattpadcovers.R
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AccountSetupActivity : Hilt_AccountSetupActivity(), AccountSetupBase {
    override val fragment: Fragment? = null
    override var showDropOutDialog = true
    /**
     * Only ever true in the business onboarding flow. It makes the wizard behave as if it is
     * already past its first screen.
     */
    private var skipWelcome = false
    /**
     * True once the welcome was answered or skipped. It is kept in the saved state and read back
     * in onCreate.
     */
    private var reactedToOnboardingWelcome = false
    private var finishedBusinessOnboarding = false

    override val layoutId: Int get() = R.layout.activity_account_setup
    /**
     * The skip menu appears only outside the PDF editor and business onboarding; every other case
     * gets 0.
     */
    override val menuId: Int get() = if (!isPdfEditor && !isBusinessOnboardingFlow) R.menu.skip else 0
    override val toolbarMode: ContainerActivity.ToolbarMode get() = ContainerActivity.ToolbarMode.TRANSPARENT_TOOLBAR
    override val hostActivity: ToolbarActivity get() = this

    /**
     * These lookups run on first access, so they must not be touched before the layout is
     * inflated.
     */
    private val container by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.container) }
    private val tvTitle by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.tvTitle) as? TextView }
    private val tvSubtitle by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.tvSubtitle) as? TextView }
    private val tvMessage by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.tvMessage) as? TextView }
    private val bNext by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.bNext) }
    private val llButtons by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.llButtons) }
    private val entryFlowHeaderContainer by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.entryFlowHeaderContainer) }

    override fun setupTexts(savedInstanceState: Bundle?) {
        // Business onboarding welcomes the user to the app by its full name; other flows greet the
        // user by givenName.
        tvTitle?.text = if (isBusinessOnboardingFlow) {
            getFormattedString(R.string.welcome_to_s, resourceString(R.string.app_name_full))
        } else {
            getFormattedString(R.string.welcome_s, givenName)
        }
        tvSubtitle?.text = getFormattedString(R.string.what_would_you_like_to_use_s_for_q, resourceString(R.string.app_name_full))
        // In business onboarding, tvMessage keeps whatever text the layout gives it.
        if (!isBusinessOnboardingFlow) {
            tvMessage?.text =
                getFormattedString(R.string.customize_s_to_your_needs_by_answering_a_few_questions, resourceString(R.string.app_name_full))
        }

        // The hashCode tag identifies this instance, and cmdSetNextEnabled events are matched
        // against the same value.
        bNext.setOnClickListener { Event("cmdSubmit", hashCode()).post() }

        // Keep the content above the button bar once its height is known
        if (tb() != null)
            llButtons.onLaidOut {
                (container.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = height

                // Editing the layout params in place does nothing visible until a layout pass is
                // requested.
                container.requestLayout()
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val businessOnboardingFlow = isBusinessOnboardingFlow
        // The workspace flow only counts inside business onboarding; the extra is ignored
        // elsewhere.
        val createWorkspaceFlow = businessOnboardingFlow && intent.getBooleanExtra("argCreateWorkspaceFlow", false)
        // When argSkipWelcome is absent, it defaults to createWorkspaceFlow. For example, a
        // workspace flow with no skip extra gives skipWelcome = true.
        skipWelcome = businessOnboardingFlow && intent.getBooleanExtra("argSkipWelcome", createWorkspaceFlow)
        // Skipping the welcome counts as having reacted to it, so finish never shows the upgrade
        // prompt in that case.
        reactedToOnboardingWelcome = skipWelcome || savedInstanceState?.getBoolean("cmdReactedToOnboardingWelcome") == true

        if (businessOnboardingFlow) {
            getPrefs().putInt("prefsKeyWhatsNewInReleaseVersionShown", 4)
        }

        // Runs only on a fresh start; after recreation the fragment manager restores the current
        // screen.
        if (savedInstanceState == null)
            showScreen(
                when {
                    isPdfEditor -> Screen.SETUP_PDF_USER_TYPE
                    createWorkspaceFlow -> Screen.BUSINESS_ONBOARDING_INTRO
                    skipWelcome -> Screen.BUSINESS_ONBOARDING_EMPLOYEES
                    businessOnboardingFlow -> {
                        supportActionBar?.setDisplayHomeAsUpEnabled(false)
                        toolbarLayout?.isTitleEnabled = true
                        Screen.ONBOARDING_WELCOME
                    }
                    else -> {
                        supportActionBar?.setDisplayHomeAsUpEnabled(false)
                        Screen.SETUP_USER_TYPE
                    }
                }
            )

        // Syncs the navigation for the first screen; later changes arrive through
        // onBackStackChanged.
        updateNavigation()

        if (businessOnboardingFlow) setTitle(R.string.back)
        else setTitle(null)
    }

    override fun onOptionsItemSelected(item: MenuItem) =
        if (item.itemId == R.id.skip) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }

    override fun onBackStackChanged() {
        super.onBackStackChanged()

        updateNavigation()
    }

    private fun updateNavigation() {
        // With skipWelcome, even an empty back stack is treated as non-empty. This hides the
        // header and shows the up arrow.
        val backStackEmpty = supportFragmentManager.backStackEntryCount == 0 && !skipWelcome

        if (isBusinessOnboardingFlow) {
            entryFlowHeaderContainer?.isGone = !backStackEmpty

            // The intro screen says "get started"; every other screen says "continue".
            bNext.setTextResource(if ((currentFragment() as? ScreenFragment)?.screen == Screen.BUSINESS_ONBOARDING_INTRO) R.string.get_started else R.string.action_continue)

            toolbarLayout?.isTitleEnabled = backStackEmpty
        }

        // In the PDF editor the up arrow is left as it is.
        if (!isPdfEditor)
            supportActionBar?.setDisplayHomeAsUpEnabled(!backStackEmpty)
    }

    override fun onEventMainThread(event: Event) {
        when (event.type) {
            "cmdReactedToOnboardingWelcome" -> reactedToOnboardingWelcome = true
            "cmdFinishedBusinessOnboarding" -> finishedBusinessOnboarding = true
            "cmdSetNextEnabled" -> {
                // Ignores enable requests that were meant for another sender.
                if (event.showFrom == hashCode()) {
                    // Both null and false disable the button.
                    bNext.isEnabled = event.primaryValue == true
                }
            }
        }
    }

    override fun onSetupFinished() {
        // Override the default
    }

    override fun finish() {
        // Calls AccountSetupBase's onDismiss explicitly. This happens on every exit, including the
        // skip menu item.
        super<AccountSetupBase>.onDismiss()

        if (isBusinessOnboardingFlow) {
            // The upgrade prompt appears only when the user leaves without reacting to the welcome
            // and is neither subscribed nor in the company flow.
            if (!reactedToOnboardingWelcome && !isSubscribedOrCompanyFlow)
                showUpgrade(reason)

            // Logs the showcase event whenever the user leaves before business onboarding is
            // finished.
            if (!finishedBusinessOnboarding)
                EventSender.logEvent("cmdShowcaseBusiness")
        }

        super.finish()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // onCreate restores this flag, so the upgrade decision in finish survives recreation.
        outState.putBoolean("cmdReactedToOnboardingWelcome", reactedToOnboardingWelcome)
    }
}
