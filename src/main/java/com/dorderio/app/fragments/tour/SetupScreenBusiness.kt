/*
 * Supplies the question, options and follow-up screen to SetupOptionsScreen, which builds the
 * single-choice list and submits the answer.
 */
package com.dorderio.app.fragments.tour

import com.dorderio.app.Screen

import com.dorderio.wattpadcovers.R

/**
 * Account setup question for a business: its kind; the employees follow.
 */
class SetupScreenBusiness : SetupOptionsScreen() {

    override val screen = Screen.SETUP_BUSINESS

    override val propertyName = "dorderio_business_type"

    override val questionId: Int
        get() = R.string.what_kind_of_business_q

    /**
     * The labels come from the string array; each stored value is its label in lower snake case.
     */
    override val options: List<Pair<String, String>>
        get() = arrayOptions(R.array.setup_business_types)

    override fun onAnswered(answer: List<String>) = continueToScreen(Screen.SETUP_EMPLOYEES)
}
