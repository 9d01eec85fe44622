package com.dorderio.core.util

import androidx.appcompat.widget.SearchView

/**
 * A host of a search field, such as an activity with a search action, whose [Searchable] screens it searches: it takes
 * the field's typed text ([onQueryTextChange], which also gives the screen's suggestions for it) and its submits.
 */
interface Search : SearchView.OnQueryTextListener {
    /** How a query was submitted. */
    enum class Submit {
        NOTHING,
        QUERY_FROM_BUTTON,
        SUGGESTION
    }

    val searchView: SearchView?

    /** The text in the search field. */
    fun currentQuery(): String = searchView?.query?.toString().orEmpty()
}
