package com.dorderio.app.widget

import com.dorderio.app.model.ListItem

/**
 * What can be done with a member of the team list from its options, each offered only where its
 * [condition] holds for the member's row.
 */
enum class UserAction(val condition: (ListItem) -> Boolean) {
    CONTACT(UserActionContact1),
    COPY_LINK(UserAction2),
    DELETE(UserAction1),
    REINVITE(UserAction3)
}
