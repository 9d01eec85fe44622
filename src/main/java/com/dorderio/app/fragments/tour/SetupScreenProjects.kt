package com.dorderio.app.fragments.tour

import com.dorderio.app.Screen

import com.dorderio.wattpadcovers.R

/**
 * Account setup question: the kinds of projects the user means to make; it ends the setup.
 */
class SetupScreenProjects : SetupOptionsScreen() {

    override val screen = Screen.SETUP_PROJECTS

    override val propertyName = "dorderio_projects"

    override val questionId: Int
        get() = R.string.what_kind_of_projects_q

    override val options: List<Pair<String, String>>
        get() = arrayOptions(R.array.setup_projects)

    override val multipleChoice: Boolean
        get() = true

    /** The last question: setup ends with the host. */
    override fun onAnswered(answer: List<String>) {
        activity?.finish()
    }
}
