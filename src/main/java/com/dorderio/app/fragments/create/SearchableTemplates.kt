/*
 * Adds template search to a screen fragment. It builds search suggestions from format categories,
 * handles taps on the special suggestions, reports queries to analytics and starts repository
 * refreshes. Implementors supply the host fragment, the query state, the two flags and
 * refreshFromNetwork. getSuggestionsList reads showAllSuggestions, which a tap on the "more"
 * suggestion sets and collapsing the search view clears. onResume, onStart and onBackStackChanged
 * are plain methods here, not framework overrides.
 */
package com.dorderio.app.fragments.create

import android.util.Log
import android.view.MenuItem
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.Dorderio
import com.dorderio.app.Screen
import com.dorderio.app.model.Cache
import com.dorderio.app.model.FormatCategory
import com.dorderio.app.model.LayoutFormat
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.getPreferences
import com.dorderio.app.utilities.isMicroApp
import com.dorderio.app.utilities.isNotLoggedIn
import com.dorderio.app.utilities.usesOwnCompany
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.base.Pager
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.base.getString2
import com.dorderio.core.base.localized
import com.dorderio.core.util.localizedNumber
import com.dorderio.core.base.pxToDp
import com.dorderio.core.base.resolveColor
import com.dorderio.core.base.runDelayed
import com.dorderio.core.base.screenSizeDp
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.util.Search
import com.dorderio.core.util.Searchable
import com.dorderio.core.util.analyticsName
import com.dorderio.core.util.backgroundDispatcher
import com.dorderio.core.util.dispatchThrowable
import com.dorderio.core.util.mainDispatcher
import com.dorderio.core.view.SearchFilters.SearchSuggestion
import com.dorderio.core.view.SearchView
import com.dorderio.wattpadcovers.R
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

interface SearchableTemplates : Searchable {

    /**
     * getSubmitType matches SEARCH_ALL_TEMPLATES and MORE_FORMATS as whole suggestion keys, while
     * CAMPAIGN and FORMAT are prefixes joined to a category or format key.
     */
    companion object {
        const val SEARCH_ALL_TEMPLATES = "SEARCH_ALL_TEMPLATES"
        const val MORE_FORMATS = "MORE_FORMATS"
        const val CAMPAIGN = "CAMPAIGN"
        const val FORMAT = "FORMAT"
    }

    val hostFragment: ScreenFragment

    /**
     * Holds the latest query text, so the delayed check in onQueryTextChange can tell whether the
     * user has stopped typing.
     */
    var searchText: String

    /**
     * When true, onStart skips its network refresh, and refreshFromNetwork's voluntaryRefresh
     * defaults to false.
     */
    val mustRefresh: Boolean

    /**
     * When true, getSuggestionsList drops its page limit and lists every match.
     */
    var showAllSuggestions: Boolean

    /**
     * The default title is used only for LayoutFormat categories whose title is empty; other
     * categories always show title().
     */
    fun categoryTitleOf(category: FormatCategory) =
        if (category is LayoutFormat && category.title().isEmpty())
            (category as LayoutFormat).defaultTitle()
        else category.title()

    /**
     * A category also matches when any of its formats matches by title, width or height.
     */
    fun categoryMatches(category: FormatCategory, query: String): Boolean {
        return category.title().matchesQuery(query) ||
                category.formats().matches(query)
    }

    fun formatTitle(format: LayoutFormat, category: FormatCategory): String {
        return getFormattedString(
            R.string.s1_s2_in_brackets,
            format.title().ifEmpty { format.defaultTitle() },
            category.title()
        )
    }

    /**
     * Width and height are matched in their localized text, so a numeric query such as a pixel
     * size finds formats by dimension.
     */
    private fun LayoutFormat.matches(query: String): Boolean {
        return (title().matchesQuery(query) ||
                width().localizedNumber().matchesQuery(query) ||
                height().localized.matchesQuery(query))
    }

    private fun List<LayoutFormat>.matches(query: String) =
        asSequence().any { it.matches(query) }

    /**
     * Returns an empty list for an empty query. extraOptions is changed in place: the search-all
     * option and possibly the "more" entry are added to it.
     */
    fun getSuggestionsList(
            query: String,
            formatCategories: List<FormatCategory>,
            extraOptions: MutableList<SearchSuggestion> = mutableListOf(),
            showAllFormats: Boolean = true
    ): List<Any> = mutableListOf<Any>().apply {

        if (query.isNotEmpty()) {
            if (!isMicroApp() || showAllFormats || usesOwnCompany) {
                extraOptions += SearchSuggestion(
                    SEARCH_ALL_TEMPLATES,
                    getFormattedString(R.string.search_s_in_all_templates, "'$query'"),
                    textColor = resolveColor(null, R.color.accent)
                )
            }

            // Rows of 48dp that fit in three fifths of the screen height left by the toolbars
            var pageSize =
                if (showAllSuggestions) Int.MAX_VALUE
                else {
                    if (hostFragment.isExpanded() || !hostFragment.isEmbedded())
                        ((screenSizeDp().y - pxToDp(ToolbarActivity.toolbarHeight).toInt() * 2) * 3 / 5) / 48
                    else
                        0
                }

            // Category suggestions, skipping "ALL", come first. They are followed by matching
            // formats from every category except "PRINTABLE_FORMATS".
            val formats = formatCategories
                .filter { it.key() != "ALL" && it.title().matchesQuery(query) }
                .map { SearchSuggestion("$CAMPAIGN${it.key()}", categoryTitleOf(it)) }
                .plus(
                    formatCategories
                        .filter { it.key() != "PRINTABLE_FORMATS" && categoryMatches(it, query) }
                        .flatMap { category ->
                            category.formats()
                                .filter { it.matches(query) }
                                .map { SearchSuggestion("$FORMAT${it.key()}", formatTitle(it, category)) }
                        }
                )

            if (pageSize <= extraOptions.size + (if (formats.isNotEmpty()) 1 else 0))
                addAll(extraOptions).also { pageSize = Int.MAX_VALUE }

            if (formats.size + extraOptions.size > pageSize) {
                (extraOptions).add(0, SearchSuggestion(MORE_FORMATS, getString2(R.string.more)))
                addAll(formats.take(pageSize - extraOptions.size))
            } else
                addAll(formats)

            // Extras go after the formats only when a limit was applied or all suggestions are
            // shown.
            if (pageSize < Int.MAX_VALUE || showAllSuggestions)
                addAll(extraOptions)
        }
    }

    fun onBackStackChanged() {
        hostFragment.activity?.setTitle(R.string.select_a_template)
    }

    /**
     * Collapsing the search view brings back the limited suggestion list for the next search.
     */
    override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
        showAllSuggestions = false
        return super.onMenuItemActionCollapse(item)
    }

    /**
     * One second later, the query is tracked only if it is unchanged (ignoring case) and longer
     * than one character. The event uses the screen's analytics name, or "formats" for CREATE or a
     * non-Screen.
     */
    override fun onQueryTextChange(newText: String): Boolean {
        searchText = newText
        runDelayed(1000) {
            if (searchText.equals(newText, true) && newText.length > 1) {
                Analytics.track(
                    "Search ${(hostFragment.screen as? Screen)?.takeIf { it != Screen.CREATE }?.analyticsName ?: "formats"}",
                    mapOf("query" to newText)
                )
            }
        }
        return super.onQueryTextChange(newText)
    }

    fun onResume() {
        // Runs on the application scope rather than the fragment's, so the refresh is not tied to
        // this fragment's lifecycle.
        Dorderio.appScope().launch(backgroundDispatcher()) {
            Dorderio.repository().refresh()
        }
    }

    fun onStart() {
        // Runs only on a fresh start, not when restoring saved state. A Pager implementor checks
        // only while it is the current page. Since && binds tighter than ||, the network refresh
        // happens when formats are outdated, or when the user is logged out with no paper unit
        // preference and no cached location.
        if (hostFragment.savedState() == null) {
            hostFragment.activity?.lifecycleScope?.launch(backgroundDispatcher()) {
                if ((this@SearchableTemplates as? Pager)?.isCurrentPage() != false &&
                        !mustRefresh &&
                        (Dorderio.formatsRepository().isOutdated() ||
                                isNotLoggedIn() &&
                                !getPreferences().contains("paper_measure_unit") &&
                                Cache.userLocation() == null)
                ) {
                    withContext(mainDispatcher()) {
                        refreshFromNetwork(true)
                    }
                }
            }
        }
    }

    override fun getSubmitType(suggestion: Any): Search.Submit {
        return when ((suggestion as? SearchSuggestion)?.key) {
            SEARCH_ALL_TEMPLATES -> {
                Search.Submit.QUERY_FROM_BUTTON
            }

            // Turns off the limit and replays the current query so the suggestions are rebuilt.
            // Returning NOTHING keeps this tap from submitting a search.
            MORE_FORMATS -> {
                showAllSuggestions = true
                (hostFragment.activity as? Search)?.also { searchable ->
                    searchable.onQueryTextChange(searchable.currentQuery())
                    // Waits one step past suggestionsDelay so the rebuilt list exists before the
                    // dropdown is reopened.
                    runDelayed(1 + suggestionsDelay) {
                        // Explicitly show the suggestions again now that they have changed
                        try {
                            (searchable.searchView as? SearchView)?.autoComplete?.let { ac ->
                                if (!ac.isPopupShowing)
                                    ac.showDropDown()
                            }
                        } catch (t: Throwable) {
                            // Cancellation is rethrown so it still propagates; other errors are
                            // only reported.
                            if (t is CancellationException)
                                throw t
                            else
                                dispatchThrowable(Log.ERROR, t)
                        }
                    }
                }

                Search.Submit.NOTHING
            }

            else ->
                super.getSubmitType(suggestion)
        }
    }

    /**
     * onStart calls this with voluntaryRefresh true; by default it is voluntary unless mustRefresh
     * is set.
     */
    fun refreshFromNetwork(
            voluntaryRefresh: Boolean = !mustRefresh,
            showingSwipeRefreshIndicator: Boolean = false
    )
}
