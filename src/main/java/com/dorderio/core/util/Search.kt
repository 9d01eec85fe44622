package com.dorderio.core.util

import androidx.appcompat.widget.SearchView

/** A host of a search field, such as an activity with a search action, whose [Searchable] screens it searches. */
interface Search {
    /** How a query was submitted. */
    enum class Submit {
        NOTHING,
        QUERY_FROM_BUTTON,
        SUGGESTION
    }

    val searchView: SearchView?

    /** The text in the search field. */
    fun currentQuery(): String = searchView?.query?.toString().orEmpty()

    /** Puts [newText] in the search field, which shows its suggestions as typing it would. */
    fun onQueryTextChange(newText: String): Boolean {
        searchView?.setQuery(newText, false)
        return searchView != null
    }
}
