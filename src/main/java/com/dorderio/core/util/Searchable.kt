/*
 * Adds search behaviour to screens that listen to a SearchView and its menu item, where
 * implementers must supply searchQuery and onQueryTextSubmit and every other member has a default.
 * A query is stored in searchQuery and, through searchPager, passed on to the searchable pages of
 * a pager. clearSearch resets the query through the nearest Search host. searchQuery survives
 * recreation through saveState and restoreState under the SEARCH_QUERY key.
 */
package com.dorderio.core.util

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import com.dorderio.core.fragment.PagerScreenFragment
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.view.SearchFilters

interface Searchable : SearchView.OnQueryTextListener, MenuItem.OnActionExpandListener {
    companion object {
        const val SEARCH_QUERY = "search_query"
    }

    val isSearchable: Boolean get() = true

    override fun onQueryTextChange(newText: String): Boolean = false

    override fun onMenuItemActionCollapse(item: MenuItem): Boolean = true

    override fun onMenuItemActionExpand(item: MenuItem): Boolean = true

    var searchQuery: String

    fun suggestionList(query: String) : List<Any>? = null

    fun suggestionsArray(query: String): Array<Any>? = null

    val suggestionsOnlyMatchStartOfWords: Boolean get() = false

    /**
     * Matching is delegated to SearchFilters and honours suggestionsOnlyMatchStartOfWords.
     */
    fun String.matchesQuery(query: String): Boolean =
        SearchFilters.matches(this, query, suggestionsOnlyMatchStartOfWords)

    override fun onQueryTextSubmit(query: String): Boolean

    fun PagerScreenFragment.searchPager(
        query: String,
        notifyDataSetChanged: Boolean = false
    ): Boolean {
        // The query is stored even when the pager is inactive. Only an active pager forwards it,
        // optionally after refreshing its pages, to each non-null, active, Searchable screen among
        // its count pages.
        this@Searchable.searchQuery = query
        if (isActive) {
            if (notifyDataSetChanged)
                refreshPages(true)

            (0 until count).map { screens[it] as ScreenFragment? }
                .filter { it != null && it.isActive && it is Searchable }
                .forEach { (it as Searchable).onQueryTextSubmit(query) }
        }

        return true
    }

    fun Fragment.clearSearch(): Boolean {
        // look for a search host in the activity first, then up the parent fragment chain
        var search = activity as? Search
        var parent = parentFragment
        while (search == null && parent != null) {
            search = parent as? Search
            parent = parent.parentFragment
        }

        if (search != null)
            // An empty query is set with submit true, so the host's SearchView submits it. With no
            // host, only the local query is cleared, and the return value tells whether a host was
            // found.
            search.searchView?.setQuery("", true)
        else
            searchQuery = ""

        return search != null
    }

    fun String.matchesCurrentQuery(): Boolean = matchesQuery(searchQuery)

    fun getSubmitType(suggestion: Any): Search.Submit = Search.Submit.SUGGESTION

    val suggestionsDelay: Long get() = 200L

    fun onSuggestionSelected(suggestion: String) {}

    fun Bundle?.restoreState(savedInstanceState: Bundle?) {
        // the saved instance state takes precedence over the receiver
        searchQuery = (savedInstanceState ?: this)?.getString(SEARCH_QUERY, "") ?: ""
    }

    fun saveState(outState: Bundle) {
        outState.putString(SEARCH_QUERY, searchQuery)
    }

    fun submitQuery(query: String): Boolean = onQueryTextSubmit(query)
}
