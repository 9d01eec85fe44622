/*
 * Provides a predicate that keeps layout formats matching one fixed category.
 */
package com.dorderio.app.fragments.create

import com.dorderio.app.model.FormatCategory
import com.dorderio.app.model.LayoutFormat

private class UpdateFormatsFilter(private val category: FormatCategory) : (LayoutFormat) -> Boolean {
    /**
     * Every check passes false as the second argument to matches.
     */
    override fun invoke(format: LayoutFormat) = format.matches(category, false)
}
