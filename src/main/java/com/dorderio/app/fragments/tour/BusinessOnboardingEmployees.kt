package com.dorderio.app.fragments.tour

import android.os.Bundle
import com.dorderio.app.Screen
import com.dorderio.wattpadcovers.R

/**
 * Business onboarding question after the welcome (or the intro): the number of the business's
 * employees; the industry follows.
 */
class BusinessOnboardingEmployees : SetupOptionsScreen() {

    override val screen = Screen.BUSINESS_ONBOARDING_EMPLOYEES

    override val propertyName = "dorderio_employees"

    override val questionId: Int
        get() = R.string.how_many_employees_q

    override val options: List<Pair<String, String>>
        get() = arrayOptions(R.array.setup_employees)

    override fun onCreateView(savedInstanceState: Bundle?) {
        super.onCreateView(savedInstanceState)
        // The workspace flow skips the welcome, where the industries are loaded otherwise
        preloadIndustries()
    }

    override fun onSetupFinished() {
        // The host activity finishes the flow
    }

    override fun onAnswered(answer: List<String>) = continueToScreen(Screen.BUSINESS_ONBOARDING_SETUP_INDUSTRY)
}
