package com.dorderio.core.activity

import android.app.Dialog
import de.greenrobot.event.EventBus
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.dorderio.core.base.Config
import androidx.lifecycle.Lifecycle
import com.dorderio.core.R
import com.dorderio.core.base.DialogScreenFactory
import com.dorderio.core.base.ScreenLauncher
import com.dorderio.core.base.getString2
import com.dorderio.core.base.resolveColorAttr
import com.dorderio.core.base.recycler.RecyclerContainer
import com.dorderio.core.base.setOnApplyWindowInsets
import com.dorderio.core.fragment.DialogScreenFragment
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.fragment.Transition
import com.dorderio.core.util.showCustomProgressDialog
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.snackbar.Snackbar

/**
 * The base of the app's activities: sets [layoutId] as content, takes the optional toolbar (`tb`) as action bar,
 * shows [ScreenFragment]s in the `container` view and dialogs, and runs fragment transactions only while it is
 * running ([doWhenRunning]).
 */
abstract class ToolbarActivity : Hilt_ToolbarActivity() {

    companion object {
        /** The toolbar height of the last created activity, in pixels. */
        var toolbarHeight: Int = 0
            private set

        /** The status bar height of the last inset pass, in pixels. */
        @JvmStatic
        var statusBarHeight: Int = 0
            private set

        /**
         * Calls [onActivityExists] with [intent] when an activity can handle it; otherwise tells the user that the
         * operation isn't supported.
         */
        @JvmStatic
        fun invokeOnActivityExists(onActivityExists: (Intent) -> Unit, activity: ToolbarActivity, intent: Intent) {
            if (intent.resolveActivity(activity.packageManager) != null)
                onActivityExists(intent)
            else
                showUnsupportedOperationToast(activity)
        }
    }

    /** The layout set as content view in [onCreate]. */
    open val layoutId: Int
        get() = R.layout.activity_container

    /** The id of the view that screens are shown in. */
    open val containerId: Int
        get() = R.id.container

    private val bindToolbar = BindOptionalToolbar(this, R.id.tb)
    private val bindAppBarLayout = BindOptionalAppBarLayout(this, R.id.abl)
    private val bindCollapsingToolbarLayout = BindOptionalCollapsingToolbarLayout(this, R.id.ctl)
    private val bindCoordinatorLayout = BindOptionalCoordinatorLayout(this, R.id.cl)
    private val bindContainer = BindOptionalView(this, R.id.container)
    private val bindToolbarShadow = BindOptionalToolbarShadow(this, R.id.vToolbarShadow)
    private val bindContent = BindActivityView(this, android.R.id.content)

    fun tb(): Toolbar? = bindToolbar()
    fun abl(): AppBarLayout? = bindAppBarLayout()

    fun appBarLayout(): AppBarLayout? = abl()

    fun hasAppBar(): Boolean = abl() != null

    /** True while the app bar is scrolled fully out of view. */
    fun isAppBarCollapsed(): Boolean = abl()?.let { it.totalScrollRange > 0 && it.top <= -it.totalScrollRange } == true
    fun ctl(): CollapsingToolbarLayout? = bindCollapsingToolbarLayout()
    fun cl(): View? = bindCoordinatorLayout()
    fun container(): View? = bindContainer()

    val toolbarLayout: CollapsingToolbarLayout?
        get() = ctl()

    /** The height of this activity's toolbar, in pixels. */
    val toolbarHeight: Int
        get() = tb()?.height?.takeIf { it > 0 } ?: Companion.toolbarHeight

    /** The view that snackbars are anchored to. */
    open fun anchorView(): View? = cl() ?: bindContent()

    /** The screen last shown in the container. */
    var currentScreen: ScreenFragment? = null

    /** True from a committed screen transaction until its screen is shown. */
    var isTransitioning = false
        private set

    private var verticalOffset = 0

    /** True while the app bar is collapsed (partly or fully). */
    open val isScrolled: Boolean
        get() = verticalOffset != 0

    private val pendingActions = ArrayList<(ToolbarActivity) -> Unit>()

    /** The recycler containers whose views live as long as this activity. */
    val recyclerContainers = ArrayList<RecyclerContainer<*>>()

    fun addRecyclerContainer(container: RecyclerContainer<*>) {
        if (container !in recyclerContainers)
            recyclerContainers.add(container)
    }

    /** Hilt injection of the subclasses; the base injects itself through [inject]. */
    open fun injectActivity() = inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered first, so the fragments restored by super.onCreate are reported too.
        supportFragmentManager.registerFragmentLifecycleCallbacks(FragmentLifecycleForwarder, true)
        super.onCreate(savedInstanceState)
        // Every screen takes the app's commands while it exists (see onEventMainThread).
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        setContentView(layoutId)

        tb()?.let { toolbar ->
            // A theme with a window action bar keeps it, and the layout's toolbar stays hidden.
            if (supportActionBar == null)
                setSupportActionBar(toolbar)
            else
                toolbar.visibility = View.GONE
            val initialHeight = toolbar.layoutParams?.height?.takeIf { it > 0 } ?: toolbar.minimumHeight
            if (initialHeight > 0) {
                Companion.toolbarHeight = initialHeight
                if (ViewCompat.getFitsSystemWindows(toolbar))
                    toolbar.setOnApplyWindowInsets(ToolbarTopInsetHeight(initialHeight))
            }
        }

        abl()?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, offset ->
            onOffsetChanged(appBarLayout, offset)
        })

        window.decorView.setOnApplyWindowInsets { insets ->
            statusBarHeight = insets.systemWindowInsetTop
        }

        supportFragmentManager.addOnBackStackChangedListener { onBackStackChanged() }

        setupTexts(savedInstanceState)
        onCreateView(savedInstanceState)
    }

    /** Sets up the views of [layoutId]; called at the end of [onCreate]. */
    open fun onCreateView(savedInstanceState: Bundle?) { }

    /** Fills the texts of [layoutId]; called at the end of [onCreate], before [onCreateView]. */
    open fun setupTexts(savedInstanceState: Bundle?) { }

    /** Called when a screen was added to or taken from the back stack. */
    open fun onBackStackChanged() { }

    open fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        this.verticalOffset = verticalOffset
        currentScreen?.takeIf { it.isAdded }?.onOffsetChanged(appBarLayout, verticalOffset)
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        supportActionBar?.title = title
    }

    override fun setTitle(@StringRes titleId: Int) = setTitle(getString2(titleId))

    override fun onPostResume() {
        super.onPostResume()
        runPendingActions()
        onFragmentsShown()
    }

    override fun onResume() {
        super.onResume()
        currentScreen?.takeIf { it.isAdded }?.onActivityResumed()
    }

    override fun onPause() {
        super.onPause()
        recyclerContainers.forEach(PauseRecyclerContainer)
    }

    override fun onDestroy() {
        hideProgress()
        recyclerContainers.forEach(DestroyRecyclerContainerView)
        recyclerContainers.clear()
        pendingActions.clear()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        recyclerContainers.forEach(RecyclerContainerConfigurationChanged(newConfig))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackButtonPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /** The menu of the activity's toolbar, 0 for none. */
    open val menuId: Int
        get() = 0

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (menuId != 0)
            menuInflater.inflate(menuId, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /** Hands the lifecycle of this activity's fragments to [Config.fragmentLifecycleCallbacks]. */
    private object FragmentLifecycleForwarder : FragmentManager.FragmentLifecycleCallbacks() {
        @Deprecated("Deprecated in Java")
        override fun onFragmentActivityCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
            Config.fragmentLifecycleCallbacks?.onFragmentActivityCreated(f, savedInstanceState)
        }

        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
            Config.fragmentLifecycleCallbacks?.onFragmentResumed(f)
        }

        override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
            Config.fragmentLifecycleCallbacks?.onFragmentPaused(f)
        }

        override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
            Config.fragmentLifecycleCallbacks?.onFragmentViewDestroyed(f)
        }

        override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
            Config.fragmentLifecycleCallbacks?.onFragmentDestroyed(f)
        }
    }

    // region BACK

    /**
     * Lets the current screen handle back, then pops the back stack; false when neither happened.
     */
    open fun handleBackPress(): Boolean {
        val screen = currentFragment() as? ScreenFragment ?: currentScreen
        if (screen != null && screen.isAdded && screen.onBackPressed())
            return true
        if (canExecutePending() && supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStackImmediate()
            currentScreen = currentFragment() as? ScreenFragment
            onScreenShown()
            return true
        }
        return false
    }

    /** True when the activity or its screen handled back, so the activity stays. */
    open fun isBackPressHandled(): Boolean = handleBackPress()

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (!isBackPressHandled())
            forceExit()
    }

    /** The toolbar's back arrow was pressed: the same as back. */
    open fun onBackButtonPressed() {
        @Suppress("DEPRECATION")
        onBackPressed()
    }

    /** Leaves the activity when back isn't handled. */
    open fun forceExit() {
        @Suppress("DEPRECATION")
        super.onBackPressed()
    }

    // endregion

    // region RUNNING STATE

    /** True while the activity is resumed and its state isn't saved. */
    fun isRunning(): Boolean =
        lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) && !supportFragmentManager.isStateSaved && !isFinishing

    /** True when fragment transactions can be executed now. */
    fun canExecutePending(): Boolean = !supportFragmentManager.isStateSaved && !supportFragmentManager.isDestroyed

    fun canShowDialog(): Boolean = isRunning()

    /** True until the activity is finishing or destroyed: it may still show messages. */
    fun isActive(): Boolean = !isFinishing && !isDestroyed

    /**
     * Runs [execute] now if the activity's state isn't saved, or else once it is resumed again; earlier pending
     * actions keep their order.
     */
    fun doWhenRunning(execute: (ToolbarActivity) -> Unit) {
        val action = PendingActivityAction(execute)
        if (canExecutePending() && !isDestroyed && pendingActions.isEmpty())
            action(this)
        else if (!isDestroyed)
            pendingActions.add(action)
    }

    private fun runPendingActions() {
        while (pendingActions.isNotEmpty() && canExecutePending())
            pendingActions.removeAt(0)(this)
    }

    // endregion

    // region SCREENS

    /** The fragment in the screen container. */
    fun currentFragment(): Fragment? = supportFragmentManager.findFragmentById(containerId)

    private val resultCallbacks = HashMap<Int, (Int, Intent?) -> Unit>()
    private var nextResultRequestCode = 0

    /** Starts [intent] for a result, that [callback] gets with the result code and data. */
    fun startForResult(intent: Intent, callback: (Int, Intent?) -> Unit) {
        // Codes of their own, 0x7000 to 0x7FFF, keep clear of the request codes the screens use
        val requestCode = 0x7000 + nextResultRequestCode
        nextResultRequestCode = (nextResultRequestCode + 1) % 0x1000
        resultCallbacks[requestCode] = callback
        @Suppress("DEPRECATION")
        startActivityForResult(intent, requestCode)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        resultCallbacks.remove(requestCode)?.invoke(resultCode, data)
    }

    fun setTransitioning(transitioning: Boolean) {
        isTransitioning = transitioning
    }

    /** Called when a screen has been committed and is shown. */
    open fun onScreenShown() {
        isTransitioning = false
        currentScreen?.let { screen ->
            if (screen.showBrandingInsteadOfTitle)
                supportActionBar?.setDisplayShowTitleEnabled(false)
            else {
                supportActionBar?.setDisplayShowTitleEnabled(true)
                screen.title?.let { title = it }
            }
            bindToolbarShadow()?.visibility = if (screen.showAppBarShadow && showAppBarShadow) View.VISIBLE else View.GONE
            screen.manualShadowCaster?.elevation = if (showAppBarShadow) 4 * resources.displayMetrics.density else 0f
        }
    }

    /** True while a screen has its items picked in an action mode. */
    var isSelectionActive = false
        private set

    fun setSelectionActive(active: Boolean) {
        isSelectionActive = active
        invalidateOptionsMenu()
    }

    /** False for an activity that never shows the shadow under its app bar, whatever its screen says. */
    open val showAppBarShadow: Boolean
        get() = true

    /** Called on each resume, once the pending screens and dialogs are shown. */
    open fun onFragmentsShown() { }

    /** The screen shown over the content, if any, which then controls the navigation instead of the content. */
    open fun findNavController(): ScreenFragment? = (currentFragment() as? ScreenFragment)?.takeIf { it.isAdded }

    fun showScreen(
        screen: ScreenLauncher,
        container: Int = containerId,
        transition: Transition? = null,
        addToBackStack: Boolean = false
    ) = showScreen(screen.create(), container, transition, addToBackStack)

    fun showScreen(
        screen: ScreenFragment,
        container: Int = containerId,
        transition: Transition? = null,
        addToBackStack: Boolean = false,
        append: Boolean = false,
        isScreen: Boolean = true
    ) = doWhenRunning(ShowCommitScreen(transition, isScreen, screen, append, container, addToBackStack))

    /** Replaces the fragment in [container] by [screen]. */
    open fun replaceScreen(
        screen: ScreenFragment,
        container: Int = containerId,
        transition: Transition? = null,
        addToBackStack: Boolean = false,
        isScreen: Boolean = true
    ) = showScreen(screen, container, transition, addToBackStack, false, isScreen)

    fun replaceScreen(
        screen: ScreenLauncher,
        container: Int = containerId,
        transition: Transition? = null,
        addToBackStack: Boolean = false
    ) = replaceScreen(screen.create(), container, transition, addToBackStack)

    /** Removes every fragment of [screen]. */
    fun remove(screen: ScreenLauncher) = doWhenRunning(RemoveScreenFragments(screen))

    fun remove(fragment: Fragment) = doWhenRunning(RemoveFragment(fragment))

    /** Resets the resettable screens that are active. */
    fun resetCurrentMainScreen() {
        supportFragmentManager.fragments.filterIsInstance<ScreenFragment>()
            .filter(IsResettableAndActive)
            .forEach { it.refresh() }
    }

    // endregion

    // region DIALOGS

    fun showDialog(dialog: DialogFragment, allowMultipleInstances: Boolean = false, tag: String = dialog::class.java.name) =
        doWhenRunning(ShowDialogAction(dialog, allowMultipleInstances, tag))

    fun showDialogScreen(dialog: DialogScreenFragment, allowMultipleInstances: Boolean = false) =
        showDialog(dialog, allowMultipleInstances, dialog.name ?: dialog::class.java.name)

    fun showDialogScreen(dialog: DialogScreenFactory, allowMultipleInstances: Boolean = false) =
        showDialogScreen(dialog.create(), allowMultipleInstances)

    // endregion

    /**
     * The app's commands posted on its EventBus, for the screens that subscribe; each screen takes
     * its own commands and hands the rest on here, where none is left to take.
     */
    open fun onEventMainThread(event: com.dorderio.app.model.Event) {
    }

    /** The app's session events (a server's status, a screen gone to the background) go to the session listener with this screen. */
    fun onEventMainThread(event: com.dorderio.core.util.CoreEvent) {
        Config.sessionListener?.onEvent(event, this)
    }

    // region PROGRESS

    /** The dialog shown now, such as the progress of [showProgress]. */
    var dialog: Dialog? = null

    val progressDialog: Dialog?
        get() = dialog

    /** Shows a progress dialog with [message], replacing a dialog shown before. */
    fun showProgress(message: String? = null): Dialog? {
        hideProgress()
        dialog = showCustomProgressDialog(message)
        return dialog
    }

    fun showProgress(@StringRes messageId: Int, cancelable: Boolean = true): Dialog? =
        showProgress(getString2(messageId)).also { it?.setCancelable(cancelable) }

    /** Shows a progress dialog with [messageId] under the heading [headingId]. */
    fun showProgress(@StringRes messageId: Int, @StringRes headingId: Int): Dialog? {
        hideProgress()
        dialog = showCustomProgressDialog(getString2(messageId), getString2(headingId))
        return dialog
    }

    /** The dialog that this activity shows now, such as its progress. */
    val toolbarDialog: Dialog?
        get() = dialog

    /** The main progress view that covers the content while the activity works; null when the layout has none. */
    open val progressMain: View?
        get() = findViewById(R.id.progressMain)

    /** The visibility of [progressMain], GONE when there is none. */
    val progressVisibility: Int
        get() = progressMain?.visibility ?: View.GONE

    open fun setProgressVisibility(visibility: Int) {
        progressMain?.visibility = visibility
    }

    /** True while the main progress doesn't show, so the activity takes new work. */
    open val isIdle: Boolean
        get() = progressVisibility != View.VISIBLE

    /** Whether [startActivityAndThen] hides the main progress once the activity is started. */
    open val hideMainProgressOnStartActivity: Boolean
        get() = true

    /** Starts the activity of [intent], then runs [andDo]. */
    open fun startActivityAndThen(intent: Intent, andDo: (() -> Unit)? = null) {
        startActivity(intent)
        if (hideMainProgressOnStartActivity)
            setProgressVisibility(View.GONE)
        andDo?.invoke()
    }

    /** Dismisses the dialog of [showProgress]; false when the activity is gone and can show nothing more. */
    fun hideProgress(): Boolean {
        dialog?.takeIf { it.isShowing }?.dismiss()
        dialog = null
        return !isFinishing && !isDestroyed
    }

    /** Whether the activity is neither finishing nor destroyed, so it may still show UI. */
    fun isAlive(): Boolean = !isFinishing && !isDestroyed

    /** Opens this screen anew with its intent, which the caller may have changed. */
    open fun restart() {
        finish()
        startActivity(intent)
    }

    /** The colour of the toolbar's title and icons. */
    open val toolbarForegroundColor: Int
        get() = resolveColorAttr(android.R.attr.textColorPrimary, android.graphics.Color.BLACK)

    /** The icon of the toolbar's up button. */
    open val homeAsUpIcon: Int
        get() = R.drawable.ic_keyboard_arrow_start_24dp

    /** The collapsing layout around the toolbar, if the screen has one. */
    val collapsingToolbar: CollapsingToolbarLayout?
        get() = ctl()

    /** Lets the content show through the toolbar, or gives the toolbar its colour back. */
    fun setToolbarTransparent(transparent: Boolean) {
        tb()?.setBackgroundColor(if (transparent) android.graphics.Color.TRANSPARENT else androidx.core.content.ContextCompat.getColor(this, R.color.primary))
    }

    /** Hides the progress dialog and the main progress; false when the activity is gone. */
    fun dismissProgress(): Boolean {
        if (!isAlive()) return false
        hideProgress()
        setProgressVisibility(View.GONE)
        return true
    }

    // endregion

    // region SNACKBAR

    fun showSnackbar(
        @StringRes textId: Int,
        duration: Int = Snackbar.LENGTH_LONG,
        color: Int = 0,
        actionText: String? = null,
        action: (() -> Unit)? = null
    ): Snackbar? = showSnackbar(getString2(textId), duration, color, actionText, action)

    /**
     * Shows a snackbar on [anchorView], padded away from the system bars on the edges where the anchor is flush
     * with the window.
     */
    fun showSnackbar(
        text: CharSequence,
        duration: Int = Snackbar.LENGTH_LONG,
        color: Int = 0,
        actionText: String? = null,
        action: (() -> Unit)? = null
    ): Snackbar? {
        val anchor = anchorView() ?: return null
        val snackbar = Snackbar.make(anchor, text, duration)
        if (color != 0)
            snackbar.view.setBackgroundColor(color)
        if (actionText != null)
            snackbar.setAction(actionText) { action?.invoke() }

        val decorView = window.decorView
        val position = IntArray(2)
        anchor.getLocationInWindow(position)
        val view = snackbar.view
        val anchorBottom = position[1] + anchor.height
        val margins = view.layoutParams as? ViewGroup.MarginLayoutParams
        // Flush with the window's bottom the snackbar is padded by the insets; above it, the margin
        // that Material adds for the navigation bar is taken back.
        if (anchorBottom == decorView.bottom || margins == null)
            view.setOnApplyWindowInsets(
                ApplyInsetPaddings(
                    anchorBottom, decorView.bottom, snackbar, view.paddingBottom,
                    position, decorView.left, view.paddingLeft, anchor, decorView.right, view.paddingRight
                )
            )
        else
            view.setOnApplyWindowInsets(SnackbarMarginInsets(margins.bottomMargin))
        snackbar.addCallback(object : Snackbar.Callback() {
            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                RequestInsetsOnDismiss(this@ToolbarActivity)()
            }
        })
        snackbar.show()
        return snackbar
    }

    // endregion

    /** The activity is the root of its task, not opened on top of another screen (as a picker is). */
    fun isAttachedToRoot(): Boolean = isTaskRoot
}
