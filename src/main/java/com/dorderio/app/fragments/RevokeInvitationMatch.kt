/*
 * Predicate that matches list items whose id equals the given item's id.
 */
package com.dorderio.app.fragments

import com.dorderio.app.model.ListItem

internal class RevokeInvitationMatch(private val item: ListItem) : (ListItem) -> Boolean {
    override fun invoke(user: ListItem) = user.id == item.id
}
