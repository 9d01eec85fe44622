package com.dorderio.app.fragments.editor

import android.os.Bundle
import android.support.v4.media.session.ClearSearchListener
import android.support.v4.media.session.PostNewSearchString
import android.support.v4.media.session.SearchBarVisibility
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.dorderio.app.model.Event
import com.dorderio.core.base.ScreenLauncher
import com.dorderio.core.base.hideKeyboard
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.util.hasActiveView
import com.dorderio.core.util.onTextChanged
import com.dorderio.wattpadcovers.R

/** The editor's pagers of media to pick search like the others. */
typealias EditorPagerFragment = SearchPagerFragment

/**
 * A pager of search pages under one search field: the query typed is sent to the pages as "cmdNewSearchString"
 * (tagged with this pager's hashCode), and a page that shows its own query (an event without that tag) puts it
 * into the field. The field's hint follows the page shown ([searchHintFor]); its clear button empties the search, its
 * settings button opens the search options of the page shown ("cmdShowSearchOptions").
 */
abstract class SearchPagerFragment : RestrictablePagerFragment() {

    override val layoutId: Int get() = R.layout.fragment_search_pager

    override val hasTabs: Boolean get() = true

    fun searchField(): EditText? = view?.findViewById(R.id.etSearch)
    fun clearSearchButton(): View? = view?.findViewById(R.id.bClearSearch)
    fun searchSettingsButton(): View? = view?.findViewById(R.id.bSearchSettings)

    /** Names the search views for the UI tests. */
    open fun setTestKeys(savedInstanceState: Bundle?) {}

    fun addPage(page: ScreenLauncher, titleId: Int, key: String?) = addPage(page, titleId, contentDescription = key)

    fun pageIndexOf(screen: ScreenLauncher): Int = positionOf(screen)

    /** The hint of the search field while the page [screen] at [position] shows. */
    open fun searchHintFor(position: Int, screen: ScreenLauncher): Int = R.string.search

    /** Sets up the fragment of [page] at [position] before it is added. */
    open fun configurePageFragment(position: Int, page: ScreenLauncher, pageFragment: ScreenFragment) {}

    override fun insertPage(position: Int, page: ScreenLauncher, pageFragment: ScreenFragment) {
        super.insertPage(position, page, pageFragment)
        configurePageFragment(position, page, pageFragment)
    }

    override fun onCreateView(savedInstanceState: Bundle?) {
        super.onCreateView(savedInstanceState)
        clearSearchButton()?.setOnClickListener(ClearSearchListener(this))
        val clearVisibility = SearchBarVisibility(this)
        searchField()?.onTextChanged { s, start, before, count -> clearVisibility(s ?: "", start, before, count) }
        searchSettingsButton()?.setOnClickListener { Event("cmdShowSearchOptions").post() }
        setTestKeys(savedInstanceState)
        searchField()?.setOnEditorActionListener { v, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_SEARCH).also {
                if (it) {
                    v.hideKeyboard(this)
                    PostNewSearchString(this)()
                }
            }
        }
        updateSearchHint(selectedPage)
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        updateSearchHint(position)
    }

    private fun updateSearchHint(position: Int) {
        val page = pageAt(position) ?: return
        searchField()?.setHint(searchHintFor(position, page))
    }

    override fun onEventMainThread(event: Event) {
        super.onEventMainThread(event)
        if (event.command == "cmdNewSearchString" && event.number == 0 && hasActiveView && event.text != searchField()?.text?.toString())
            searchField()?.setText(event.text)
    }
}
