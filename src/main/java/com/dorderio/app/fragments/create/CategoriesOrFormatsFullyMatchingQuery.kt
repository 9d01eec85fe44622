/*
 * Predicate that accepts a format category when the category itself fully matches the query, or
 * failing that, when any of its formats does.
 */
package com.dorderio.app.fragments.create

import com.dorderio.app.model.FormatCategory

private class CategoriesOrFormatsFullyMatchingQuery(private val query: String) : (FormatCategory) -> Boolean {
    override operator fun invoke(category: FormatCategory) =
        if (Create.categoryFullyMatches(category, query)) true
        else if (category.formats.any { format -> Create.formatFullyMatches(format, query) }) true
        else false
}
