package com.dorderio.app.fragments

import com.dorderio.app.DialogScreen
import com.dorderio.app.Screen
import com.dorderio.app.model.FormatsRepository
import com.dorderio.app.model.SizeRepository
import com.dorderio.app.network.UserRepository
import com.dorderio.core.util.toolbarActivity
import com.dorderio.core.util.withArgs
import com.dorderio.core.util.withId
import com.dorderio.wattpadcovers.R
import kotlinx.coroutines.CoroutineScope

/**
 * The user's designs (the USER_PROJECTS screen): the project list of [com.dorderio.app.activity.main.Projects]
 * with the repositories that Hilt injects through [UserProjectsMembersInjector].
 */
open class UserProjects : HiltProjectsFragment() {

    // Written directly by UserProjectsMembersInjector.
    lateinit var appScope: CoroutineScope
    lateinit var formatsRepository: FormatsRepository
    lateinit var sizeRepository: SizeRepository
    lateinit var usersRepository: UserRepository

    override val screen: Screen
        get() = Screen.USER_PROJECTS

    override val layoutId: Int
        get() = R.layout.fragment_user_projects

    /** Asks for a PDF on the device; its uri comes back as "cmdFileSelected" for this screen. */
    fun pickPdfFile() {
        toolbarActivity?.showDialog(DialogScreen.FILE_PICKER.create().withId(hashCode().toLong()).withArgs("text" to "application/pdf"))
    }
}
