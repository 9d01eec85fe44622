/*
 * Accepts a list item only when it is not a header and has a subtitle.
 */
package com.dorderio.app.widget

import com.dorderio.app.model.ListItem

object CanCopyMemberLink : (ListItem) -> Boolean {
    override fun invoke(it: ListItem) = !it.isHeader && it.subtitle != null
}
