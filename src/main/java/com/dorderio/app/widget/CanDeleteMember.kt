/*
 * Accepts every list item, including headers, because it ignores its argument.
 */
package com.dorderio.app.widget

import com.dorderio.app.model.ListItem

object CanDeleteMember : (ListItem) -> Boolean {
    override fun invoke(item: ListItem) = true
}
