package com.dorderio.app.fragments.tour

import android.os.Bundle
import android.widget.TextView
import com.dorderio.app.Screen
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.base.resourceString
import com.dorderio.core.util.LazyViewBinder
import com.dorderio.wattpadcovers.R

/**
 * First page of the business onboarding when a workspace is created
 * ([com.dorderio.app.activity.AccountSetupActivity] with argCreateWorkspaceFlow): the host's button
 * reads "Get started" and leads on to the number of employees.
 */
class BusinessOnboardingIntro : AccountSetupScreen() {

    override val screen = Screen.BUSINESS_ONBOARDING_INTRO

    override val layoutId: Int
        get() = R.layout.fragment_business_onboarding_intro

    private val tvMessage by LazyViewBinder<TextView>(this, R.id.tvMessage)

    override fun onCreateView(savedInstanceState: Bundle?) {
        super.onCreateView(savedInstanceState)

        tvMessage.text = getFormattedString(R.string.customize_s_to_your_needs_by_answering_a_few_questions, resourceString(R.string.app_name_full))
        setNextEnabled(true)
    }

    override fun onSubmit() {
        if (isIdle)
            continueToScreen(Screen.BUSINESS_ONBOARDING_EMPLOYEES)
    }

    override fun onSetupFinished() {
        // The host activity finishes the flow
    }
}
