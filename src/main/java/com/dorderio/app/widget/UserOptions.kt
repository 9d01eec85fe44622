package com.dorderio.app.widget

import android.view.View
import androidx.annotation.StringRes
import com.dorderio.app.model.Cache
import com.dorderio.app.model.Event
import com.dorderio.core.fragment.FragmentDescribable
import com.dorderio.core.fragment.OptionsDialogFragment
import com.dorderio.wattpadcovers.R

/**
 * The options of a team member ("argUserId" of the workspace "argCompanyId"): the [UserAction]s
 * whose condition holds for the member's row. The action picked goes out as "cmdExecuteAction" with
 * the member's user id.
 */
class UserOptions : OptionsDialogFragment<UserOptions.Option>() {
    override val name = "User Options"

    /** [action] under its [titleId]. */
    class Option(val action: UserAction, @StringRes override val titleId: Int) : FragmentDescribable

    private val userId: Long get() = arguments?.getLong("argUserId") ?: 0L

    override fun getItems(): List<Option> {
        val companyId = arguments?.getLong("argCompanyId") ?: 0L
        val member = Cache.collaborators[companyId]?.firstOrNull { it.userId == userId } ?: return emptyList()
        return UserAction.entries.filter { it.condition(member) }.map { Option(it, titleOf(it)) }
    }

    override fun onItemClick(v: View, position: Int) {
        Event("cmdExecuteAction", data = items[position].action, obj2 = userId).send()
        dismiss()
    }

    private fun titleOf(action: UserAction): Int = when (action) {
        UserAction.CONTACT -> R.string.contact
        UserAction.COPY_LINK -> R.string.copy_invitation_link
        UserAction.DELETE -> R.string.remove_user
        UserAction.REINVITE -> R.string.resend_invitation
    }
}
