package com.dorderio.core.fragment

import android.app.Dialog
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.dorderio.core.R
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.base.Pager
import com.dorderio.core.base.ScreenLauncher
import com.dorderio.core.util.argumentsInstance
import com.dorderio.core.util.isActive
import com.dorderio.core.util.logException
import com.dorderio.core.util.toolbarActivity
import com.google.android.material.appbar.AppBarLayout

/**
 * A screen of the app: a fragment that inflates [layoutId] (or [fallbackLayoutId] when that fails), is shown by
 * a [ToolbarActivity] or as a page of a [Pager], and takes part in back handling and the app bar.
 */
abstract class ScreenFragment : Fragment() {

    companion object {
        const val ARG_PAGE_INDEX = "argPageIndex"
        private const val STATE_RESTORING = "stateScreenRestoring"
    }

    /** The layout of this screen. */
    abstract val layoutId: Int

    /** The layout inflated when [layoutId] can't be, or 0 for none. */
    open val fallbackLayoutId: Int
        get() = 0

    /** The options menu of this screen, or 0 for none. */
    open val menuId: Int
        get() = 0

    /** The launcher this screen was created from, if any. */
    open val screen: ScreenLauncher?
        get() = null

    open val name: String?
        get() = screen?.name ?: javaClass.simpleName

    /** The title shown in the toolbar while this screen is current, or null to keep the toolbar's. */
    open val title: String?
        get() = null

    open val showBrandingInsteadOfTitle: Boolean
        get() = false

    /** A screen the app opens on (from the drawer), rather than one opened from another screen. */
    open val isMainScreen: Boolean
        get() = false

    open val showAppBarShadow: Boolean
        get() = true

    /** A view of this screen that casts the app bar's shadow itself, raised while the activity shows one. */
    open val manualShadowCaster: View?
        get() = null

    /** False while back must not leave this screen: back is then taken and does nothing. */
    open val isBackAllowed: Boolean
        get() = true

    /** True while this screen's content is scrolled away from its top. */
    open val isScrolled: Boolean
        get() = scrolled

    /** The screen presented on top of this one, if any. */
    var presentedScreen: ScreenFragment? = null

    /** True from a creation out of saved state until the screen is resumed. */
    var isRestoring = false
        private set

    private var usedLayoutFallback = false
    private var scrolled = false

    /** The position of this screen in its pager, -1 when it is no page. */
    fun pageIndex(): Int = arguments?.getInt(ARG_PAGE_INDEX, -1) ?: -1

    var pageIndex: Int
        get() = pageIndex()
        set(value) = argumentsInstance.putInt(ARG_PAGE_INDEX, value)

    /** The position of this screen in its pager, -1 when it is no page. */
    val position: Int
        get() = pageIndex()

    fun usesLayoutFallback(): Boolean = usedLayoutFallback

    private var createdState: Bundle? = null

    /** The state this screen was restored from; null on a fresh start. */
    fun savedState(): Bundle? = createdState

    /** The screen stands inside another screen. */
    open fun isEmbedded(): Boolean = parentFragment != null

    /** The screen takes at least half the window's height. */
    open fun isExpanded(): Boolean = view?.let { it.height * 2 >= it.rootView.height } == true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        createdState = savedInstanceState
        isRestoring = savedInstanceState?.getBoolean(STATE_RESTORING, true) ?: false
        @Suppress("DEPRECATION")
        setHasOptionsMenu(menuId != 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        usedLayoutFallback = false
        if (layoutId != 0) {
            try {
                return inflater.inflate(layoutId, container, false)
            } catch (e: RuntimeException) {
                if (fallbackLayoutId == 0)
                    throw e
                logException(e)
            }
        }
        if (fallbackLayoutId == 0)
            return null
        usedLayoutFallback = true
        return inflater.inflate(fallbackLayoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onCreateView(savedInstanceState)
        onViewCreated(savedInstanceState)
    }

    /** Sets up the views of [layoutId]; called once the view is created. */
    open fun onCreateView(savedInstanceState: Bundle?) { }

    /** Called after [onCreateView] once the view is created. */
    open fun onViewCreated(savedInstanceState: Bundle?) { }

    /** The view that shows while the screen loads, if its layout has one. */
    open fun loadingView(): View? = view?.findViewById(R.id.pbLoading)

    /** Shows or hides the [loadingView] ([View.VISIBLE], [View.GONE] ...). */
    open fun setLoadingVisibility(visibility: Int) {
        loadingView()?.visibility = visibility
    }

    /** Shows or hides the screen's progress, its [loadingView]. */
    open fun setProgressVisibility(visibility: Int) = setLoadingVisibility(visibility)

    /** The visibility of the [loadingView], [View.GONE] without one. */
    fun getProgressVisibility(): Int = loadingView()?.visibility ?: View.GONE

    /** True while the screen shows in landscape. */
    val isLandscape: Boolean
        get() = context?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE

    /** True while the window is less than 480dp high, as on a phone held sideways. */
    val compactHeightNow: Boolean
        get() = (context?.resources?.configuration?.screenHeightDp ?: 0) in 1 until 480

    /** True on a tablet: the smallest width of the screen is at least 600dp. */
    val isTablet: Boolean
        get() = (context?.resources?.configuration?.smallestScreenWidthDp ?: 0) >= 600

    /** The activity showing this screen, when it is a [ToolbarActivity]. */
    open fun toolbarActivity(): ToolbarActivity? = activity as? ToolbarActivity

    /** Shows the progress dialog of the activity, see [ToolbarActivity.showProgress]. */
    fun showProgress(message: String? = null): Dialog? = toolbarActivity?.showProgress(message)

    fun showProgress(@StringRes messageId: Int, cancelable: Boolean = true): Dialog? =
        toolbarActivity?.showProgress(messageId, cancelable)

    fun showProgress(@StringRes messageId: Int, @StringRes headingId: Int): Dialog? =
        toolbarActivity?.showProgress(messageId, headingId)

    /** Hides the progress dialog of the activity; false when there is no activity left to show anything. */
    fun hideProgress(): Boolean = toolbarActivity?.hideProgress() == true

    /** The progress dialog that the activity shows now. */
    val progressDialog: Dialog?
        get() = toolbarActivity?.progressDialog

    fun progressDialog(): Dialog? = progressDialog

    /** True when the activity shows a toolbar above this screen. */
    open val showsToolbar: Boolean
        get() = (activity as? ToolbarActivity)?.tb()?.isShown == true

    /** True while the view is kept by a host that handles its lifecycle, such as a cached page. */
    open fun skipViewLifecycle(): Boolean = false

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (menuId != 0)
            inflater.inflate(menuId, menu)
    }

    override fun onResume() {
        super.onResume()
        isRestoring = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(STATE_RESTORING, true)
    }

    @Deprecated("Deprecated in Java")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        val changed = isVisibleToUser != userVisibleHint
        @Suppress("DEPRECATION")
        super.setUserVisibleHint(isVisibleToUser)
        if (changed)
            onVisibilityChanged(isVisibleToUser)
    }

    /** Called when this screen is shown or hidden as a page. */
    open fun onVisibilityChanged(visible: Boolean) { }

    /** Called when this screen became the selected, visible page. */
    open fun onUserVisibleSelected() {
        @Suppress("DEPRECATION")
        if (!userVisibleHint)
            userVisibleHint = true
    }

    /** Called when the activity of this current screen is resumed. */
    open fun onActivityResumed() { }

    open fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        scrolled = verticalOffset != 0
    }

    /** True once the screen is added and has its view. */
    fun isReady(): Boolean = isAdded && view != null

    /** True when the activity may reset this screen to its start. */
    open fun isResettable(): Boolean = false

    /** Reloads the content of this screen. */
    open fun refresh() { }

    /**
     * The tag of this screen in [fragmentManager]: its name and the first index not taken by another screen of the
     * same name, such as "Home_0".
     */
    fun tagFor(fragmentManager: FragmentManager): String {
        val base = screen?.name ?: name
        var index = 0
        while (fragmentManager.findFragmentByTag("${base}_$index").let { it != null && it !== this })
            index++
        return "${base}_$index"
    }

    /** Lets the screen presented on top or the child back stack handle back; true when handled. */
    open fun onBackPressed(): Boolean {
        presentedScreen?.takeIf { it.isActive }?.let {
            if (it.onBackPressed())
                return true
        }
        if (isActive && childFragmentManager.backStackEntryCount > 0 && !childFragmentManager.isStateSaved) {
            childFragmentManager.popBackStackImmediate()
            return true
        }
        return !isBackAllowed
    }

    /** The pager that shows this screen as a page, if any. */
    fun getParentPager(): Pager? = (parentFragment as? Pager) ?: (activity as? Pager)?.takeIf { pageIndex() > -1 }

    /** True when this screen is a page of a pager whose tabs are shown in the app bar. */
    fun hasPagerAppBar(): Boolean = getParentPager()?.let { it.hasTabLayout() && it.tabLayout != null } == true

    /**
     * Waits, frame by frame while the view exists, until [isReady] holds and then tells the screen it is visible.
     */
    fun runWhenReady(isReady: () -> Boolean) {
        val view = view ?: return
        if (isReady())
            onUserVisibleSelected()
        else
            view.postOnAnimation { if (isActive) runWhenReady(isReady) }
    }

    /** Shows [screen] in [container] of the activity. */
    fun showScreen(
        screen: ScreenFragment,
        container: Int,
        transition: Transition? = null,
        addToBackStack: Boolean = false,
        isScreen: Boolean = true
    ) = replaceScreen(screen, container, transition, addToBackStack, isScreen)

    open fun replaceScreen(
        screen: ScreenFragment,
        container: Int,
        transition: Transition? = null,
        addToBackStack: Boolean = false,
        isScreen: Boolean = true
    ) {
        toolbarActivity?.replaceScreen(screen, container, transition, addToBackStack, isScreen)
    }

    /** Shows [fragment] in [container] of this screen's own view, in place of what it shows there. */
    fun replaceChild(fragment: Fragment, container: Int, transition: Transition? = null, addToBackStack: Boolean = false) {
        val tr = childFragmentManager.beginTransaction()
        transition?.applyTo(tr)
        tr.replace(container, fragment)
        if (addToBackStack)
            tr.addToBackStack(null)
        tr.commit()
    }
}
