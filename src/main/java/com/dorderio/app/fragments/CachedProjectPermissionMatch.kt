/*
 * Predicate that matches a permission to a list item when their email fields are equal.
 */
package com.dorderio.app.fragments

import com.dorderio.app.model.ListItem
import com.dorderio.app.model.Permission

internal class CachedProjectPermissionMatch(private val item: ListItem) : (Permission) -> Boolean {
    override fun invoke(permission: Permission) = permission.email == item.email
}
