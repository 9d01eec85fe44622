/*
 * Builds a query predicate for filtering layout formats through Formats.fullyMatchesQuery.
 */
package com.dorderio.app.fragments.create

import com.dorderio.app.model.LayoutFormat

internal fun formatsFullyMatchingQuery(query: String): (LayoutFormat) -> Boolean = { Formats.fullyMatchesQuery(it, query) }
