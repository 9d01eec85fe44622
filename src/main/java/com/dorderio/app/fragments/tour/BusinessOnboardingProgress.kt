/*
 * Shows a percentage for one workspace while the server customizes it, and ends the activity once
 * the workspace is ready. The progress starts from TemplateAutomation's stored percentage for the
 * company. It then follows automation progress events whose message names the same company id. The
 * ready state is reached by a success event with that id, or by finding on resume that no pending
 * request names the company. That state sets RESULT_OK, passes the customization argument through
 * and finishes.
 */
package com.dorderio.app.fragments.tour

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ProgressBar
import android.widget.TextView
import com.dorderio.app.Screen
import com.dorderio.app.model.AutomationMessage
import com.dorderio.app.model.Event
import com.dorderio.app.utilities.TemplateAutomation
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.util.LazyViewBinder
import com.dorderio.wattpadcovers.R

/**
 * The progress of the workspace "argCompanyId" that the server customizes after the business
 * onboarding ([com.dorderio.app.activity.BusinessOnboardingProgressActivity]). Once it is ready, the
 * activity finishes with RESULT_OK and "argOnboardingWorkspaceForCustomization".
 */
class BusinessOnboardingProgress : ScreenFragment() {

    override val screen = Screen.BUSINESS_ONBOARDING_PROGRESS

    override val layoutId: Int
        get() = R.layout.fragment_business_onboarding_progress

    /**
     * The value is -1 when the argument or the arguments are missing; no pending request then
     * matches it, so onResume treats the workspace as ready.
     */
    private val companyId: Long get() = arguments?.getLong("argCompanyId", -1L) ?: -1L

    private val pbProgress by LazyViewBinder<ProgressBar>(this, R.id.pbProgress)
    private val tvTitle by LazyViewBinder<TextView>(this, R.id.tvTitle)
    private val tvProgress by LazyViewBinder<TextView>(this, R.id.tvProgress)

    override fun onCreateView(savedInstanceState: Bundle?) {
        super.onCreateView(savedInstanceState)

        tvTitle.setText(R.string.updating_your_workspace)
        showProgress(TemplateAutomation.companyProgress[companyId] ?: 0)
    }

    override fun onResume() {
        super.onResume()

        // The workspace may have been finished while the screen wasn't shown
        if (TemplateAutomation.loadPendingRequests().none { it.companyId == companyId })
            onWorkspaceReady()
    }

    private fun showProgress(percent: Int) {
        pbProgress.progress = percent
        tvProgress.text = "$percent%"
    }

    private fun onWorkspaceReady() {
        // Without an activity, nothing changes, not even the title.
        val activity = activity ?: return
        tvTitle.setText(R.string.your_workspace_is_ready)
        showProgress(100)
        // The customization argument is handed back unchanged, or null if it was never given.
        activity.setResult(Activity.RESULT_OK, Intent().putExtra("argOnboardingWorkspaceForCustomization",
            arguments?.getString("argOnboardingWorkspaceForCustomization")))
        activity.finish()
    }

    fun onEventMainThread(event: Event) {
        when (event.command) {
            "cmdAutomationProgress" -> if ((event.data as? AutomationMessage)?.companyId == companyId) showProgress(event.number)
            "cmdAutomationSuccess" -> if (event.id == companyId) onWorkspaceReady()
        }
    }
}
