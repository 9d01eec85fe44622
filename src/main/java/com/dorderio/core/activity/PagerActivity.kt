/*
 * Hosts a ViewPager of ScreenFragment pages inside a toolbar activity. The pager state (pages,
 * titles, icons, selection and loading flags) lives in fields here, and the inherited Pager
 * methods read and write it. onCreateView restores the selected page, onSaveInstanceState saves
 * it, and onResume and configuration changes hand work back to Pager. Scroll state and app bar
 * offsets are passed on to the hosted screens.
 */
package com.dorderio.core.activity

import android.content.res.Configuration
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import androidx.annotation.CallSuper
import androidx.core.util.forEach
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.dorderio.core.R
import com.dorderio.core.base.Pager
import com.dorderio.core.base.ScreenLauncher
import com.dorderio.core.fragment.ScreenFragment
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import kotlin.LazyThreadSafetyMode

abstract class PagerActivity : ToolbarActivity(), Pager {
    /**
     * Null because the pager is held by this activity directly; pagerActivity below returns this.
     */
    final override val pagerFragment: Fragment? = null

    override var firstPage = 0

    final override var selectedPage = 0

    final override var fromSavedInstanceState = false

    final override var isDataSetChanging = false

    final override var pagesLoaded = false

    final override var tabLayoutHasShadow = false

    /**
     * Looked up on first access, so this must not be read before the layout has been set.
     */
    override val viewPager: ViewPager by lazy(LazyThreadSafetyMode.NONE) { findViewById<ViewPager>(R.id.vp) }

    /**
     * A layout with no tl view, or with a tl view that is not a TabLayout, yields null.
     */
    override val tabLayout: TabLayout? by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.tl) as? TabLayout }

    /**
     * Indexed by page position, as isScrolled and onFragmentsShown look up screens[selectedPage].
     */
    final override val screens = SparseArray<ScreenFragment>()

    final override val pages = mutableListOf<ScreenLauncher>()

    final override val titles = mutableListOf<String>()

    final override val icons = mutableListOf<Int>()

    final override val customTabLayouts = mutableListOf<Int>()

    final override val contentDescriptions = mutableListOf<String?>()

    final override val pagerActivity: ToolbarActivity
        get() = this

    /**
     * hasTabs is checked first, so a pager without tabs gets activity_pager even when hasFixedTabs
     * is true.
     */
    override val layoutId: Int
        get() = when {
            !hasTabs -> R.layout.activity_pager
            hasFixedTabs -> R.layout.activity_tab_pager_fixed
            else -> R.layout.activity_tab_pager
        }

    /**
     * A screen that has not been created yet for the selected page counts as not scrolled.
     */
    override val isScrolled: Boolean
        get() = super.isScrolled || screens[selectedPage]?.isScrolled == true

    @CallSuper
    override fun onCreateView(savedInstanceState: Bundle?) {
        if (hasTabs)
            tabLayout?.elevation = 0f

        restorePage(savedInstanceState)
    }

    // The first page is always taken from the launching intent
    final override fun restorePage(savedInstanceState: Bundle?, passedFirstPage: Int) {
        // The passed value is ignored, and -1 is passed when the intent has no first_page extra.
        super.restorePage(savedInstanceState, intent.getIntExtra("first_page", -1))
    }

    final override fun addPage(
        page: ScreenLauncher,
        titleId: Int,
        iconId: Int,
        layoutId: Int,
        contentDescription: String?,
        position: Int
    ) = super.addPage(page, titleId, iconId, layoutId, contentDescription, position)

    final override fun addTabPage(
        page: ScreenLauncher,
        title: String,
        iconId: Int,
        layoutId: Int,
        contentDescription: String?,
        position: Int
    ) = super.addTabPage(
        page, title, iconId, layoutId, contentDescription, position
    )

    final override fun getPage(position: Int): ScreenLauncher? = super.getPage(position)

    final override fun getPageIndex(page: ScreenLauncher): Int = super.getPageIndex(page)

    final override fun showPage(page: ScreenLauncher) = super.showPage(page)

    /**
     * Pager handles the back press only when the activity's own handling returns false.
     */
    override fun handleBackPress(): Boolean = super<ToolbarActivity>.handleBackPress() || super<Pager>.handleBackPress()

    override fun onFragmentsShown() {
        super.onFragmentsShown()

        // The selected screen is told it became visible only when no nav controller is found.
        if (findNavController() == null)
            screens[selectedPage]?.onUserVisibleSelected()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Runs after super, so the pager state goes into the same bundle.
        saveState(outState)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        updatePages()
    }

    override fun onResume() {
        super<ToolbarActivity>.onResume()
        super<Pager>.onResumePager()
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        super.onOffsetChanged(appBarLayout, verticalOffset)

        // Every created screen gets the offset, not only the selected one.
        screens.forEach { _, fragment ->
            fragment.onOffsetChanged(appBarLayout, verticalOffset)
        }
    }
}
