package com.dorderio.app.fragments.tour

import com.dorderio.app.Screen
import com.dorderio.app.model.UserType
import com.dorderio.core.util.toSerializedName
import com.dorderio.wattpadcovers.R

/**
 * The first question of the account setup: what the app will be used for, one [UserType].
 */
class SetupScreenUserType : SetupOptionsScreen() {

    override val screen = Screen.SETUP_USER_TYPE

    override val propertyName = "dorderio_general_use"

    override val questionId: Int
        get() = R.string.what_will_you_use_the_app_for_q

    override val options: List<Pair<String, String>>
        get() = UserType.values().map { it.toSerializedName() to (it.title ?: it.toSerializedName()) }

    /** A business goes on to its business questions, anyone else to the projects. */
    override fun onAnswered(answer: List<String>) =
        continueToScreen(if (answer.first() == UserType.BUSINESS.toSerializedName()) Screen.SETUP_BUSINESS else Screen.SETUP_PROJECTS)
}
