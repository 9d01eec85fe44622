package com.dorderio.app.fragments.tour

import com.dorderio.app.Screen

import com.dorderio.wattpadcovers.R

/**
 * Account setup question for a business: the number of its employees; the projects follow.
 */
class SetupScreenEmployees : SetupOptionsScreen() {

    override val screen = Screen.SETUP_EMPLOYEES

    override val propertyName = "dorderio_employees"

    override val questionId: Int
        get() = R.string.how_many_employees_q

    override val options: List<Pair<String, String>>
        get() = arrayOptions(R.array.setup_employees)

    override fun onAnswered(answer: List<String>) = continueToScreen(Screen.SETUP_PROJECTS)
}
