package com.dorderio.core.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.dorderio.core.R
import com.dorderio.core.base.ScreenLauncher
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.fragment.Transition

/**
 * An activity that shows one screen: the one its intent names ([ScreenLauncher.asIntent]), with the intent's
 * "item" bundle as the screen's arguments and its "text" as title.
 */
open class ContainerActivity : ToolbarActivity() {

    companion object {
        /**
         * Shows [screen] in [activity], the form in which Java calls [showScreen] with defaults: each bit of
         * [defaults] (2 for [transition], 4 for [addToBackStack]) takes that parameter's default instead.
         */
        @JvmStatic
        fun showScreen(activity: ToolbarActivity, screen: ScreenLauncher, transition: Transition?, addToBackStack: Boolean, defaults: Int, @Suppress("UNUSED_PARAMETER") marker: Any?) =
            activity.showScreen(
                screen,
                transition = if (defaults and 2 != 0) null else transition,
                addToBackStack = if (defaults and 4 != 0) false else addToBackStack
            )

        /** [showScreen] for a screen that is already created, such as one with arguments. */
        @JvmStatic
        fun showFragment(activity: ToolbarActivity, screen: ScreenFragment, transition: Transition?, addToBackStack: Boolean, defaults: Int, @Suppress("UNUSED_PARAMETER") marker: Any?) =
            activity.showScreen(
                screen,
                transition = if (defaults and 2 != 0) null else transition,
                addToBackStack = if (defaults and 4 != 0) false else addToBackStack
            )
    }

    enum class ToolbarMode {
        DEFAULT,
        NO_TOOLBAR,
        TRANSPARENT_TOOLBAR
    }

    open val toolbarMode: ToolbarMode
        get() = ToolbarMode.DEFAULT

    override val layoutId: Int
        get() = R.layout.activity_container

    /** The title that the intent gives under "text", null when it gives none. */
    val text: String?
        get() = intent.getStringExtra("text")

    /** The toolbar, null when the layout has none. */
    fun getToolbarView(): ViewGroup? = tb()

    /** The app bar around the toolbar, null when the layout has none. */
    fun getAppBarView(): ViewGroup? = abl()

    /** Shows [screen] as this activity's screen. */
    fun setScreen(screen: ScreenFragment) = showScreen(screen)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        when (toolbarMode) {
            ToolbarMode.NO_TOOLBAR -> {
                tb()?.visibility = View.GONE
                supportActionBar?.hide()
            }
            ToolbarMode.TRANSPARENT_TOOLBAR -> {
                abl()?.setBackgroundColor(0)
                supportActionBar?.setDisplayShowTitleEnabled(false)
            }
            ToolbarMode.DEFAULT -> supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }

        intent.getStringExtra("text")?.let { title = it }

        // After a recreation the fragment manager restores the screen itself.
        if (savedInstanceState == null)
            ScreenLauncher.takeScreenFromIntent(intent)?.let { launcher ->
                val screen = launcher.create()
                intent.getBundleExtra("item")?.let { screen.arguments = it }
                showScreen(screen)
            }
    }
}
