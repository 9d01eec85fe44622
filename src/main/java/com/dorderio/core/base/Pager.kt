package com.dorderio.core.base

import android.os.Bundle
import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.fragment.FragmentPagerAdapterBase
import com.dorderio.core.fragment.ScreenFragment
import com.google.android.material.tabs.TabLayout

/**
 * A host of a [ViewPager] whose pages are [ScreenFragment]s created from [ScreenLauncher]s. Implemented by
 * [com.dorderio.core.activity.PagerActivity] and [com.dorderio.core.fragment.PagerScreenFragment].
 */
interface Pager : ViewPager.OnPageChangeListener {
    /** The fragment hosting the pager, or null when an activity hosts it. */
    val pagerFragment: Fragment?
    /** The activity hosting the pager, or null when a fragment hosts it. */
    val pagerActivity: ToolbarActivity?

    val viewPager: ViewPager
    val tabLayout: TabLayout?

    var firstPage: Int
    var selectedPage: Int
    var fromSavedInstanceState: Boolean
    var isDataSetChanging: Boolean
    var pagesLoaded: Boolean
    var tabLayoutHasShadow: Boolean

    /** The created page fragments by position. */
    val screens: SparseArray<ScreenFragment>
    val pages: MutableList<ScreenLauncher>
    val titles: MutableList<String>
    val icons: MutableList<Int>
    val customTabLayouts: MutableList<Int>
    val contentDescriptions: MutableList<String?>

    /** Adds the pages with [addPage]; called once when the pager is set up. */
    fun addPages() { }

    val hasTabs: Boolean get() = false
    val hasFixedTabs: Boolean get() = false

    fun hasTabLayout(): Boolean = hasTabs
    fun isTabLayoutFixed(): Boolean = hasFixedTabs

    /** True to wait for the first layout of the pager before loading its pages. */
    val loadPagerAfterLayout: Boolean get() = false

    val pagerFragmentManager: FragmentManager
        get() = pagerFragment?.childFragmentManager ?: pagerActivity!!.supportFragmentManager

    val count: Int get() = pages.size

    /** The selected position; setting it moves the pager there. */
    var page: Int
        get() = viewPager.currentItem
        set(value) = setCurrentItem(value, true)

    /** The scroll state of the pager, one of the ViewPager.SCROLL_STATE_* values. */
    val pagerMode: Int get() = pagerScrollStates[viewPager] ?: ViewPager.SCROLL_STATE_IDLE

    fun setCurrentItem(position: Int, smoothScroll: Boolean) {
        if (position in 0 until count)
            viewPager.setCurrentItem(position, smoothScroll)
    }

    fun selectPosition(position: Int) = setCurrentItem(position, true)

    fun selectPage(page: ScreenLauncher) {
        positionOf(page).takeIf { it > -1 }?.let(::selectPosition)
    }

    fun showPage(page: ScreenLauncher) = selectPage(page)

    /** The screen of this pager is the page that the pager it stands in shows; one that is no page counts as shown. */
    fun isCurrentPage(): Boolean =
        (pagerFragment as? com.dorderio.core.fragment.ScreenFragment)?.let { f -> f.getParentPager()?.let { it.page == f.pageIndex() } } ?: true

    fun pageAt(position: Int): ScreenLauncher? = pages.getOrNull(position)

    fun getPage(position: Int): ScreenLauncher? = pageAt(position)

    fun positionOf(page: ScreenLauncher): Int = pages.indexOf(page)

    fun getPageIndex(page: ScreenLauncher): Int = positionOf(page)

    /**
     * Adds a page titled [title]; [position] -1 appends it.
     */
    fun addPage(
        page: ScreenLauncher,
        title: String,
        iconId: Int = 0,
        layoutId: Int = 0,
        contentDescription: String? = null,
        position: Int = -1
    ) {
        val index = if (position in 0..pages.size) position else pages.size
        pages.add(index, page)
        titles.add(index, title)
        icons.add(index, iconId)
        customTabLayouts.add(index, layoutId)
        contentDescriptions.add(index, contentDescription)
        if (pagesLoaded)
            updatePages()
    }

    fun addPage(
        page: ScreenLauncher,
        titleId: Int = 0,
        iconId: Int = 0,
        layoutId: Int = 0,
        contentDescription: String? = null,
        position: Int = -1
    ) = addPage(page, if (titleId == 0) "" else getString2(titleId), iconId, layoutId, contentDescription, position)

    fun addPageWithTitleId(
        page: ScreenLauncher,
        titleId: Int,
        iconId: Int = 0,
        layoutId: Int = 0,
        contentDescription: String? = null,
        position: Int = -1
    ) = addPage(page, titleId, iconId, layoutId, contentDescription, position)

    fun addTabPage(
        page: ScreenLauncher,
        title: String,
        iconId: Int = 0,
        layoutId: Int = 0,
        contentDescription: String? = null,
        position: Int = -1
    ) = addPage(page, title, iconId, layoutId, contentDescription, position)

    /** Called when the fragment of [page] is created for [position], before it is added. */
    fun insertPage(position: Int, page: ScreenLauncher, pageFragment: ScreenFragment) { }

    /**
     * Restores the selected page from [savedInstanceState] or takes [passedFirstPage] (when > -1) or [firstPage],
     * then sets up the pager.
     */
    fun initPager(savedInstanceState: Bundle?, passedFirstPage: Int = -1) {
        fromSavedInstanceState = savedInstanceState != null
        selectedPage = savedInstanceState?.getInt(KEY_SELECTED_PAGE, -1)?.takeIf { it > -1 }
            ?: passedFirstPage.takeIf { it > -1 }
            ?: firstPage

        if (loadPagerAfterLayout && !viewPager.isLaidOut)
            viewPager.post { setupPager(savedInstanceState) }
        else
            setupPager(savedInstanceState)
    }

    fun restorePage(savedInstanceState: Bundle?, passedFirstPage: Int = -1) =
        initPager(savedInstanceState, passedFirstPage)

    /** Adds the pages, attaches the adapter and the tabs and selects the first page. */
    fun setupPager(savedInstanceState: Bundle?) {
        if (!pagesLoaded) {
            addPages()
            pagesLoaded = true
        }

        viewPager.adapter = PagerAdapter(this)
        viewPager.addOnPageChangeListener(this)
        if (hasTabLayout())
            tabLayout?.let { setupTabs(it) }

        val position = selectedPage.coerceIn(0, (count - 1).coerceAtLeast(0))
        viewPager.setCurrentItem(position, false)
        onPageSelected(position)
    }

    fun setupTabs(tabLayout: TabLayout) {
        tabLayout.setupWithViewPager(viewPager)
        tabLayout.tabMode = if (isTabLayoutFixed()) TabLayout.MODE_FIXED else TabLayout.MODE_SCROLLABLE
        for (i in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(i) ?: continue
            customTabLayouts.getOrNull(i)?.takeIf { it != 0 }?.let { tab.setCustomView(it) }
            icons.getOrNull(i)?.takeIf { it != 0 }?.let { tab.setIcon(it) }
            contentDescriptions.getOrNull(i)?.let { tab.contentDescription = it }
        }
    }

    /** Rebuilds the pages after a change of their list or of the configuration. */
    fun updatePages() {
        val adapter = viewPager.adapter ?: return
        isDataSetChanging = true
        adapter.notifyDataSetChanged()
        isDataSetChanging = false
        if (hasTabLayout())
            tabLayout?.let { setupTabs(it) }
    }

    fun updateLayout() = updatePages()

    /** Rebuilds the pages, so their screens show anew; without [force] only the selected one refreshes. */
    fun refreshPages(force: Boolean = false) = if (force) updatePages() else refresh()

    fun refresh() {
        screens[selectedPage]?.refresh()
    }

    fun next(): Boolean {
        if (viewPager.currentItem + 1 < count) {
            viewPager.setCurrentItem(viewPager.currentItem + 1, true)
            return true
        }
        return false
    }

    fun previous(): Boolean {
        if (viewPager.currentItem > 0) {
            viewPager.setCurrentItem(viewPager.currentItem - 1, true)
            return true
        }
        return false
    }

    /** Lets the selected page handle back first, then moves to the first page; false when neither happened. */
    fun handleBackPress(): Boolean {
        if (screens[selectedPage]?.onBackPressed() == true)
            return true
        if (selectedPage != firstPage && firstPage in 0 until count && viewPager.currentItem != firstPage) {
            viewPager.setCurrentItem(firstPage, true)
            return true
        }
        return false
    }

    fun onResumePager() {
        screens[selectedPage]?.takeIf { it.isAdded }?.onUserVisibleSelected()
    }

    fun saveState(outState: Bundle) {
        outState.putInt(KEY_SELECTED_PAGE, selectedPage)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { }

    override fun onPageSelected(position: Int) {
        val previous = screens[selectedPage]
        selectedPage = position
        val current = screens[position]
        if (previous != null && previous !== current)
            previous.userVisibleHint = false
        current?.takeIf { it.isAdded }?.onUserVisibleSelected()
        // The activity's menu follows the page shown (a searchable page has the search action).
        (pagerFragment?.activity ?: pagerActivity)?.invalidateOptionsMenu()
    }

    override fun onPageScrollStateChanged(state: Int) {
        pagerScrollStates[viewPager] = state
    }

    /** The fragment adapter of a [Pager]: creates each page's fragment and keeps it in [screens]. */
    class PagerAdapter(private val pager: Pager) : FragmentPagerAdapterBase(pager.pagerFragmentManager) {
        override fun getItem(position: Int): Fragment {
            val page = pager.pages[position]
            val fragment = page.create()
            fragment.pageIndex = position
            pager.insertPage(position, page, fragment)
            pager.screens.put(position, fragment)
            return fragment
        }

        override fun instantiateItem(container: android.view.ViewGroup, position: Int): Any =
            super.instantiateItem(container, position).also {
                if (it is ScreenFragment) {
                    it.pageIndex = position
                    pager.screens.put(position, it)
                }
                // The selected page, made after its selection, may change the activity's menu too.
                if (position == pager.selectedPage)
                    (pager.pagerFragment?.activity ?: pager.pagerActivity)?.invalidateOptionsMenu()
            }

        override fun destroyItem(container: android.view.ViewGroup, position: Int, `object`: Any) {
            super.destroyItem(container, position, `object`)
            pager.screens.remove(position)
        }

        override fun getCount(): Int = pager.pages.size

        override fun getPageTitle(position: Int): CharSequence? = pager.titles.getOrNull(position)

        /** While the pages change, every page is rebuilt. */
        override fun getItemPosition(`object`: Any): Int =
            if (pager.isDataSetChanging) POSITION_NONE else POSITION_UNCHANGED
    }

    companion object {
        const val KEY_SELECTED_PAGE = "pager_selected_page"

        private val pagerScrollStates = java.util.WeakHashMap<ViewPager, Int>()
    }
}
