/*
 * Base for pager screens that remember their last tab and hand a JSON restriction set and a
 * nested-scrolling setting to their pages. Both values are read from fragment arguments in
 * onCreate and copied into each inserted page's arguments, so they pass down through nested
 * pagers. Selecting a tab stores its position per screen, and the firstPage getter reads that
 * position back.
 */
package com.dorderio.app.fragments.editor

import android.os.Bundle
import com.dorderio.app.model.Event
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.allowsFunction
import com.dorderio.app.utilities.defaultRestrictions
import com.dorderio.app.utilities.getPreferences
import com.dorderio.core.base.ScreenLauncher
import com.dorderio.core.base.putInt
import com.dorderio.core.fragment.PagerScreenFragment
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.util.argumentsInstance
import com.dorderio.core.util.putArguments
import com.dorderio.core.util.toAnalyticsValue
import org.json.JSONObject

abstract class RestrictablePagerFragment : PagerScreenFragment() {
    companion object {
        /** The tab shown first on a screen whose last tab was never stored. */
        const val DEFAULT_FIRST_PAGE = 0
    }

    private var toggleNestedScrollingLock = false
    /**
     * Null until a cmdToggleNestedScrollingLock event arrives; after that it is sent again for
     * each newly inserted page.
     */
    private var lockNestedScrolling: Boolean? = null

    // The last selected tab is remembered per screen
    override var firstPage: Int = DEFAULT_FIRST_PAGE
        get() = getPreferences().getInt("prefsKeyLastTabFor_$screen", field)
        set(id) {
            // A stored preference still wins in the getter; this value is only the fallback when
            // nothing is stored for the screen.
            field = id
        }

    protected var restrictions: JSONObject = defaultRestrictions()
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Defaults to true both when the key is absent and when there are no arguments.
        toggleNestedScrollingLock = arguments?.getBoolean("cmdToggleNestedScrollingLock", true) ?: true

        if (arguments?.containsKey("argRestrictions") == true)
            restrictions = JSONObject(argumentsInstance.getString("argRestrictions")!!)
    }

    @Suppress("unused")
    open fun onEventMainThread(event: Event) {
        when (event.command) {
            "cmdToggleNestedScrollingLock" -> lockNestedScrolling = event.flag!!
        }
    }

    override fun onPageSelected(position: Int) {
        // Reselecting the current tab skips tracking; a name of "Pull Out Media" is reported as
        // "Switched Media tab".
        if (position != selectedPage)
            Analytics.track("Switched ${name!!.removePrefix("Pull Out ")} tab", mapOf("tab" to toAnalyticsValue(pages[position].pageName())))

        super.onPageSelected(position)

        getPreferences().putInt("prefsKeyLastTabFor_$screen", position)
    }

    override fun insertPage(position: Int, page: ScreenLauncher, pageFragment: ScreenFragment) {
        pageFragment.putArguments("cmdToggleNestedScrollingLock" to toggleNestedScrollingLock, "argRestrictions" to restrictions.toString())

        lockNestedScrolling?.let {
            Event("cmdToggleNestedScrollingLock", flag = it).send(200L)
        }
    }

    protected fun isFunctionAllowed(function: String): Boolean =
        allowsFunction(restrictions, function)
}
