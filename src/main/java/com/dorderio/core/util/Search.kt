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
}
