package com.dorderio.app.widget

import com.dorderio.app.model.ListItem

/**
 * What can be done with a member of the team list from its options, each offered only where its
 * [condition] holds for the member's row.
 */
enum class UserAction(val condition: (ListItem) -> Boolean) {
    CONTACT(CanContactMember),
    COPY_LINK(CanCopyMemberLink),
    DELETE(CanDeleteMember),
    REINVITE(CanReinviteMember)
}
