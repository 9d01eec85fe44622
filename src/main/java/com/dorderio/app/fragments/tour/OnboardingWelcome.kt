/*
 * Shows the first onboarding step, where the user picks how they will use the app from the
 * UserType values that have an onboarding type, with an enterprise link as an extra footer row. On
 * creation a position is preselected from the cached "dorderio_general_use" user property, or else
 * from a business or personal default. The selection flow refreshes the list and toggles Next.
 * Both the host's submit and the footer click go through submit, which saves the choice and seen
 * pages and then either finishes the activity or opens the employees screen.
 */
package com.dorderio.app.fragments.tour

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.Screen
import com.dorderio.app.EventSender
import com.dorderio.app.model.AvailableAction
import com.dorderio.app.model.Cache
import com.dorderio.app.model.Incentive
import com.dorderio.app.model.OnboardingType
import com.dorderio.app.model.UserType
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.createJsonObject
import com.dorderio.app.utilities.isPreselectBusinessOption
import com.dorderio.app.utilities.isSubscribedOrCompanyFlow
import com.dorderio.app.utilities.openSubscription
import com.dorderio.app.utilities.updateUserProperties
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.base.accentColor
import com.dorderio.core.base.colorToHexOpaque
import com.dorderio.core.base.dpToPx
import com.dorderio.core.base.formatString
import com.dorderio.core.base.prefs
import com.dorderio.core.base.stringSet
import com.dorderio.core.util.animatedText
import com.dorderio.core.util.bind
import com.dorderio.core.util.fromHtml
import com.dorderio.core.util.toEnumName
import com.dorderio.core.util.toSerializedName
import com.dorderio.core.util.withArgs
import com.dorderio.wattpadcovers.R
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.json.JSONArray

class OnboardingWelcome : SelectableOptionsScreen<UserType>(), AccountSetupListener {

    override val screen = Screen.ONBOARDING_WELCOME
    /**
     * Lazy, so the listener's default reason is computed once, on first use, and then reused.
     */
    override val reason: String by lazy { super<AccountSetupListener>.reason }

    override var showDropOutDialog = true

    override val hostActivity: ToolbarActivity?
        get() = toolbarActivity

    // The enterprise option is shown as a footer row
    override val footerViewCount: Int
        get() = 1

    /** Declared in the class, where the EventBus looks for handlers, so that the screen can open and the host's submit reaches it. */
    override fun onEventMainThread(event: com.dorderio.app.model.Event) = super.onEventMainThread(event)

    override fun onSubmit() = submit(false)

    override fun onSetupFinished() {
        // Do nothing
    }

    /**
     * Types whose onboardingType is null are left out, so every listed item has a description for
     * its detail text.
     */
    override fun getItems(): List<UserType> = UserType.values().filter { it.onboardingType != null }

    /**
     * A view type of -1 picks the enterprise layout, matching the holder chosen in
     * onCreateViewHolder; any other value uses the option layout.
     */
    override fun getItemLayoutId(viewType: Int) = if (viewType == -1) R.layout.item_user_type_enterprise else R.layout.item_user_type_option

    override fun onCreateView(savedInstanceState: Bundle?) {
        super.onCreateView(savedInstanceState)

        recyclerView.setPaddingRelative(16.dpToPx, 4.dpToPx, 16.dpToPx, 4.dpToPx)

        // Every emission refreshes the adapter. The comparer looks only at the count, so
        // setNextEnabled runs only when the number of selected ids changes. For example, going
        // from one selection to another keeps the size at 1 and is skipped. The flow stops with
        // the view's lifecycle.
        selectedIds
            .onEach {
                refreshAdapter()
            }
            .distinctUntilChanged { old, new -> old.size == new.size }
            .onEach {
                setNextEnabled(it.isNotEmpty())
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only set when empty, so a position that is already present is kept. UserType.valueOf
        // throws if the cached name matches no constant. A missing value, or a type with no
        // onboardingType, falls back to BUSINESS or PERSONAL through isPreselectBusinessOption.
        if (preselectedPosition == null)
            preselectedPosition = (Cache.userProperties?.get("dorderio_general_use")?.firstOrNull()?.toEnumName()?.let { UserType.valueOf(it).onboardingType?.ordinal }
                    ?: if (isPreselectBusinessOption()) OnboardingType.BUSINESS.ordinal else OnboardingType.PERSONAL.ordinal)
    }

    override fun onCreateViewHolder(view: View, viewType: Int): RecyclerHolder = if (viewType == -1) EnterpriseViewHolder(view) else UserTypeViewHolder(view)

    override fun getItemIcon(position: Int, item: UserType): Nothing? = null

    /**
     * Both parents must be idle, so a submit that arrives while either one is busy is ignored.
     */
    override val isIdle: Boolean
        get() = super<SelectableOptionsScreen>.isIdle && super<AccountSetupListener>.isIdle

    private fun submit(enterprise: Boolean) {
        if (isIdle) {
            EventSender.logEvent("cmdReactedToOnboardingWelcome")

            // The footer path toggles the business entry before the selection is read, so that
            // type is what the next lookup sees.
            if (enterprise)
                toggleSelection(OnboardingType.BUSINESS.ordinal)

            // Items are matched on their UserType ordinal. If nothing is selected, type is null
            // and submit does nothing, without showing progress.
            val type = items.find { it.ordinal == firstSelectedId() }

            if (type != null) {
                setProgressVisibility(View.VISIBLE)

                if (type == UserType.BUSINESS) {
                    preloadIndustries()
                }

                // This is a mutable copy of the stored set with the business page added. Because
                // it is a set, that page is not listed twice in the JSON array.
                val seenPages = stringSet(prefs(), "seen_pages").toMutableSet()
                seenPages.add("business_onboarding")

                activity?.let {
                    // onResult hides the progress indicator and returns true. The trailing block
                    // holds the follow-up steps.
                    it.updateUserProperties(
                        "dorderio_general_use" to type.toSerializedName(),
                        customDimensions = createJsonObject().put("seen_pages", JSONArray().apply {
                            seenPages.forEach {
                                put(it)
                            }
                        }),
                        onResult = {
                            setProgressVisibility(View.GONE)
                            true
                        }
                    ) {
                        var isIndividual = type == UserType.PERSONAL
                        // Captured once, so the analytics event and the subscription source use
                        // the same value.
                        val reason = reason

                        Analytics.track("dorderio_general_use", mapOf("value" to type.toSerializedName(), "reason" to reason))

                        AvailableAction.setUsesLeft(Incentive.SETUP_START)

                        // The activity is read again here, so nothing follows if the fragment no
                        // longer has one.
                        activity?.let { activity ->
                            if (!enterprise && isIndividual) {
                                if (!isSubscribedOrCompanyFlow)
                                    activity.openSubscription("$reason onboarding")

                                activity.finish()
                            } else {
                                continueToFragment(
                                    Screen.BUSINESS_ONBOARDING_EMPLOYEES.create().withArgs(
                                        "argEnterprise" to enterprise
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    private inner class UserTypeViewHolder(view: View) : OptionViewHolder(view) {
        private val tvDetail: TextView by bind(R.id.tvDetail)

        override fun bindItem(position: Int, item: UserType) {
            super.bindItem(position, item)

            item.onboardingType?.let { tvDetail.animatedText = it.description }
        }
    }

    private inner class EnterpriseViewHolder(view: View) : ViewHolder(view, false) {
        init {
            view.findViewById<TextView>(R.id.bEnterprise).apply {
                // The link text is HTML coloured with the accent colour as an opaque hex value.
                // Tapping it submits as enterprise.
                text = formatString(R.string.enterprise_team_q_see_our_solution_etc, this@OnboardingWelcome.accentColor.colorToHexOpaque).fromHtml()
                setOnClickListener { submit(true) }
            }
        }

        override fun bindItem(position: Int, item: UserType) {
            // Do nothing
        }
    }
}
