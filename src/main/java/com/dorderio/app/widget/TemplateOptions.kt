/*
 * Shows template actions as dialog options and carries out the one the user taps. getItems decides
 * which actions appear, using feature flags and fragment arguments. getItemViewType gives a badge
 * row to any action with a text resource, and BadgeViewHolder shows that text. Each tap sends an
 * Event or starts an activity, and then the dialog closes.
 */
package com.dorderio.app.widget

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.dorderio.app.activity.DesktopFeaturesActivity
import com.dorderio.app.model.Event
import com.dorderio.app.model.TemplateAction
import com.dorderio.app.utilities.canAddTemplates
import com.dorderio.app.utilities.isGlobalAutomationEnabled
import com.dorderio.core.base.customAccentColor
import com.dorderio.core.base.dpToPx
import com.dorderio.core.base.prefs
import com.dorderio.core.fragment.OptionsDialogFragment
import com.dorderio.core.util.setPadding
import com.dorderio.core.util.idExtra
import com.dorderio.core.util.indexExtra
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.tint
import com.dorderio.wattpadcovers.R

class TemplateOptions : OptionsDialogFragment<TemplateAction>() {
    override val name = "Template Options"

    /**
     * Null when there are no arguments or no campaign key; only the automation events use it.
     */
    private val campaignId by lazy { arguments?.getString("argCampaignId") }

    /**
     * The when is used as a value, so it must cover every TemplateAction; a new enum constant
     * needs a branch here. Because of the `== true` test, missing arguments hide both automation
     * rows.
     */
    override fun getItems(): List<TemplateAction> = TemplateAction.values().filter { action ->
        when (action) {
            TemplateAction.VIEW,
            TemplateAction.EDITOR -> true
            TemplateAction.AUTOMATION -> isGlobalAutomationEnabled && arguments?.getBoolean("argAutomatedTemplate") == true
            TemplateAction.AUTOMATION_ALL -> isGlobalAutomationEnabled && arguments?.getBoolean("argAutomatedCollection") == true
            TemplateAction.MANAGE -> canAddTemplates
        }
    }

    override fun getItemLayoutId(viewType: Int) = when (viewType) {
        BADGE_VIEW -> R.layout.item_option_badge
        else -> super.getItemLayoutId(viewType)
    }

    override fun onCreateView(savedInstanceState: Bundle?) {
        super.onCreateView(savedInstanceState)

        recyclerView.setPadding(dpToPx(8))
    }

    override fun createViewHolder(v: View, viewType: Int) = when (viewType) {
        BADGE_VIEW -> BadgeViewHolder(v)
        else -> super.createViewHolder(v, viewType)
    }

    /**
     * Any action with a non-null textRes gets the badge layout; every other action uses default
     * type 0.
     */
    override fun getItemViewType(i: Int) = if (itemList[i].textRes != null) BADGE_VIEW else 0

    private inner class BadgeViewHolder(v: View) : OptionsDialogFragment<TemplateAction>.BaseViewHolder(v) {
        private val tvBadge: TextView by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById(R.id.tvBadge) }

        /**
         * Without a custom accent, the badge keeps the background from its layout.
         */
        init {
            val accent = tvBadge.context.customAccentColor

            if (accent != null)
                tvBadge.background = tvBadge.background.tint(accent)
        }

        override fun bindItem(position: Int, item: TemplateAction) {
            super.bindItem(position, item)

            // The `!!` relies on getItemViewType: this holder is created only for rows whose
            // textRes is non-null.
            tvBadge.setText(item.textRes!!)
        }
    }

    /**
     * Every row gets the same inactive icon colour, whatever the action.
     */
    override fun getItemIconId(position: Int, item: TemplateAction) = R.color.iconInactive

    override fun onItemClick(v: View, i: Int) {
        when (val action = itemList[i]) {
            // View and editor send the same command; b1 is true only for the editor.
            TemplateAction.VIEW,
            TemplateAction.EDITOR -> Event(
                "cmdOpenTemplateEdit",
                index = indexExtra,
                id = idExtra,
                b1 = action == TemplateAction.EDITOR
            ).send()

            TemplateAction.AUTOMATION,
            TemplateAction.AUTOMATION_ALL -> {
                // Until the intro pref is set, the intro event is sent instead, and idExtra goes
                // in as a request code rather than an id. The if/else yields one Event, and the
                // trailing send() applies to whichever branch built it.
                if (!prefs().getBoolean("prefsKeyAutoCreateIntroShown", false)) {
                    Event(
                        "cmdShowTemplateAutomationIntro",
                        campaignId,
                        indexExtra,
                        b1 = action == TemplateAction.AUTOMATION_ALL,
                        requestCode = idExtra.toInt()
                    )
                } else {
                    Event(
                        "cmdStartTemplateAutomationActivity",
                        campaignId,
                        indexExtra,
                        b1 = action == TemplateAction.AUTOMATION_ALL,
                        id = idExtra
                    )
                }.send()
            }

            // If newIntent returns null, nothing starts, but the dialog still closes.
            TemplateAction.MANAGE -> newIntent<DesktopFeaturesActivity>("argReason" to "Manage template")?.let { startActivity(it) }
        }

        // Runs after every action, so the dialog closes on any tap.
        dismiss()
    }

    companion object {
        /**
         * Must differ from 0, the type that getItemViewType returns for plain rows.
         */
        private const val BADGE_VIEW = 1
    }
}
