/*
 * Hosts a ViewPager of child ScreenFragments, with an optional TabLayout, and hands most page
 * bookkeeping to the Pager interface's default methods. The layout is picked from the tab
 * settings, and initPager runs from onCreateView. Child screens are looked up in `screens` by page
 * index. Visibility, resume, app-bar offset and back presses are passed on to them. A selection
 * requested while the view is inactive is stored and applied in onResume, after the pager's next
 * global layout.
 */
package com.dorderio.core.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.util.SparseArray
import androidx.core.util.forEach
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.base.Pager
import com.dorderio.core.base.ScreenLauncher
import com.dorderio.core.util.LazyViewBinder
import com.dorderio.core.util.doOnGlobalLayout
import com.dorderio.core.util.hasActiveView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.dorderio.core.R

abstract class PagerScreenFragment : ScreenFragment(), Pager {
    /**
     * Fixed to null; pagerFragment returns this fragment instead.
     */
    final override val pagerActivity: ToolbarActivity? = null

    override val viewPager: ViewPager by LazyViewBinder<ViewPager>(this, R.id.vp)
    override val tabLayout: TabLayout? by LazyViewBinder<TabLayout?>(this, R.id.tl, true)

    final override var tabLayoutHasShadow = false

    final override val screens = SparseArray<ScreenFragment>()
    override var firstPage = 0
    final override var selectedPage = 0
    private var pageToSelectOnResume: ScreenLauncher? = null
    /**
     * -1 means no pending position; onResume tests it with > -1.
     */
    private var pagePositionToSelectOnResume: Int = -1
    final override var fromSavedInstanceState = false
    final override var isDataSetChanging = false
    final override var pagesLoaded = false
    final override val pages: MutableList<ScreenLauncher> = ArrayList()
    final override val titles: MutableList<String> = ArrayList()
    final override val icons: MutableList<Int> = ArrayList()
    final override val customTabLayouts: MutableList<Int> = ArrayList()
    final override val contentDescriptions: MutableList<String?> = ArrayList()

    override val layoutId: Int
        get() = when {
            // With no tab layout the plain pager layout is used; with tabs, a fixed tab layout is
            // used only when isTabLayoutFixed() is true.
            !hasTabLayout() -> R.layout.fragment_pager
            isTabLayoutFixed() -> R.layout.fragment_tab_pager_fixed
            else -> R.layout.fragment_tab_pager
        }

    override fun onCreateView(savedInstanceState: Bundle?) {
        initPager(savedInstanceState)
    }

    // The first page always comes from the fragment arguments, -1 when none was passed
    final override fun initPager(savedInstanceState: Bundle?, passedFirstPage: Int) {
        super<Pager>.initPager(savedInstanceState, arguments?.getInt("first_page", -1) ?: -1)
    }

    final override fun pageAt(position: Int): ScreenLauncher? = super<Pager>.pageAt(position)

    final override fun addPage(
        page: ScreenLauncher,
        title: String,
        iconId: Int,
        layoutId: Int,
        contentDescription: String?,
        position: Int
    ) {
        super<Pager>.addPage(page, title, iconId, layoutId, contentDescription, position)
    }

    final override fun addPageWithTitleId(
        page: ScreenLauncher,
        titleId: Int,
        iconId: Int,
        layoutId: Int,
        contentDescription: String?,
        position: Int
    ) {
        super<Pager>.addPageWithTitleId(page, titleId, iconId, layoutId, contentDescription, position)
    }

    final override fun positionOf(page: ScreenLauncher): Int = super<Pager>.positionOf(page)

    // Without an active view the selection is kept and applied on resume
    override fun selectPosition(position: Int) {
        if (hasActiveView) {
            super.selectPosition(position)
        } else {
            pagePositionToSelectOnResume = position
        }
    }

    final override fun selectPage(page: ScreenLauncher) {
        if (hasActiveView) {
            super.selectPage(page)
        } else {
            pageToSelectOnResume = page
        }
    }

    override fun refresh() {
        super<Pager>.refresh()
    }

    /**
     * The selected child's isScrolled is counted only when it is exactly true, so a missing child
     * at selectedPage counts as not scrolled.
     */
    override val isScrolled: Boolean
        get() = super.isScrolled || screens[selectedPage]?.isScrolled == true

    final override val pagerFragment: Fragment
        get() = this

    override fun onVisibilityChanged(visible: Boolean) {
        // Only the selected child's visibility hint is updated; other cached screens keep theirs.
        screens[selectedPage]?.userVisibleHint = visible

        if (visible && !pagesLoaded && hasPagerAppBar()) {
            // The lambda is true only when a parent pager exists and its pagerMode equals
            // ViewPager.SCROLL_STATE_IDLE.
            runWhenReady {
                with (getParentPager()) {
                    this != null && pagerMode == ViewPager.SCROLL_STATE_IDLE
                }
            }
        }
    }

    override fun onActivityResumed() {
        super.onActivityResumed()

        // The selected child is resumed only when no other screen is presented over this one.
        if (presentedScreen == null)
            screens[selectedPage]?.onActivityResumed()
    }

    override val showBrandingInsteadOfTitle: Boolean
        get() = true

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveState(outState)
    }

    /**
     * Short-circuit: Pager.handleBackPress runs only when ScreenFragment's handler returns false.
     */
    override fun onBackPressed() =
        super<ScreenFragment>.onBackPressed() || super<Pager>.handleBackPress()

    override val showAppBarShadow: Boolean
        get() = false

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        super.onOffsetChanged(appBarLayout, verticalOffset)
        // Every cached child screen gets the offset, not just the selected one.
        screens.forEach { _, screen -> screen.onOffsetChanged(appBarLayout, verticalOffset) }
    }

    override fun onResume() {
        super.onResume()
        // Pager resume work and the pending selection below are both skipped while restoring.
        if (!isRestoring) super<Pager>.onResumePager()

        if (!isRestoring && (pagePositionToSelectOnResume > -1 || pageToSelectOnResume != null)) {
            // Waiting for the next global layout gives the pager a chance to attach its pages
            // before the stored selection is applied.
            viewPager.doOnGlobalLayout(this) {
                if (pagePositionToSelectOnResume > -1) {
                    // A stored position wins over a stored page, and both are cleared, so a
                    // request of position 2 plus page P moves to index 2 without smooth scrolling
                    // and drops P.
                    setCurrentItem(pagePositionToSelectOnResume, false)
                    pagePositionToSelectOnResume = -1
                    pageToSelectOnResume = null
                } else {
                    // The !! holds because the outer check ensured a page was stored and the
                    // position was -1. With the view now active, selectPage goes straight to super
                    // instead of storing the page again.
                    selectPage(pageToSelectOnResume!!)
                    pageToSelectOnResume = null
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The layout is rebuilt after every configuration change, such as a rotation, since tab
        // sizing may depend on screen width.
        updateLayout()
    }
}
