/*
 * Predicate matching the current team project's permissions to a list item by equal email.
 */
package com.dorderio.app.fragments

import com.dorderio.app.model.ListItem
import com.dorderio.app.model.Permission

internal class TeamProjectPermissionMatch(private val item: ListItem) : (Permission) -> Boolean {
    override fun invoke(permission: Permission) = permission.email == item.email
}
