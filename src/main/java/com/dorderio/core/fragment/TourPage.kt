package com.dorderio.core.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import com.dorderio.core.base.ScreenLauncher
import com.dorderio.core.base.resourceId
import com.dorderio.core.base.setOnApplyWindowInsets
import com.dorderio.core.util.logError
import com.dorderio.core.util.setPaddingTop
import com.dorderio.core.util.toSnakeCase

import com.dorderio.core.R

/**
 * A specialized fragment to show a single guided tour page.
 */
abstract class TourPage : ScreenFragment() {

    // region PAGE IDENTITY

    abstract override val name: String

    /** The screen of the tour that this page belongs to, the one it was created from. */
    val tourScreen: ScreenLauncher?
        get() = screen

    /**
     * The name of the layout resource for this page: a prefix, the snake case version of [name] with spaces
     * replaced by underscores, an underscore and the [pageId].
     *
     * @param fallback True to use the fallback layout prefix, false otherwise.
     */
    fun layoutName(fallback: Boolean): String =
        (if (fallback) "fragment_tour_fallback_" else "fragment_tour_") +
            name.toSnakeCase().replace(' ', '_') +
            '_' + pageId

    /**
     * A string identifying this page. By default, it is the one-based page position as a string.
     */
    open val pageId: String
        get() = (position + 1).toString()

    // endregion


    // region LAYOUT

    /** True to always use the fallback layout. */
    open val alwaysUseFallbackLayout: Boolean
        get() = false

    /**
     * Without a page-specific fallback layout, this uses the generic fallback layout. The missing
     * page-specific layout is not logged here.
     */
    override val fallbackLayoutId: Int
        get() = findLayoutId(true).takeUnless { it == 0 } ?: R.layout.fragment_fallback

    /**
     * Zero when no layout matches layoutName, which findLayoutId logs.
     */
    override val layoutId: Int
        get() = findLayoutId(alwaysUseFallbackLayout)

    /** @return The ID of the layout named by [layoutName], or zero if there is none (logged unless [fallback]). */
    private fun findLayoutId(fallback: Boolean): Int {
        val resourceName = layoutName(fallback)
        val id = resourceName.resourceId("layout")
        // Only the primary layout is logged as an error, because a missing fallback layout is
        // expected and replaced by the generic one.
        if (!fallback && id == 0) logError(Exception("Invalid tour page layout: $resourceName"))
        return id
    }

    // endregion


    // region INSETS HANDLING

    /** The view whose margins or padding should respect the window insets. */
    open val viewSubjectToPadding: View
        get() = requireView()

    /** True to add the status bar height to the top margin (or padding) of [viewSubjectToPadding]. */
    open val addStatusBarPadding: Boolean
        get() = false

    /** True to also apply the navigation bar height at the bottom of [viewSubjectToPadding]. */
    open val addNavigationBarHeight: Boolean
        get() = true

    /**
     * True to apply the navigation bar insets to the margins of [viewSubjectToPadding] if it has margin layout
     * params, instead of to its padding.
     */
    open val addNavigationBarMargin: Boolean
        get() = true

    override fun onCreateView(savedInstanceState: Bundle?) {
        // The original paddings are captured once, so each later insets pass adds to them instead
        // of to its own earlier result. For example, a bottom padding of 16 with a 48 inset always
        // gives 64.
        val initialTopPadding = viewSubjectToPadding.paddingTop
        val initialBottomPadding = viewSubjectToPadding.paddingBottom
        val initialLeftPadding = viewSubjectToPadding.paddingLeft
        val initialRightPadding = viewSubjectToPadding.paddingRight

        viewSubjectToPadding.setOnApplyWindowInsets { insets ->
            if (addStatusBarPadding) {
                // The top margin is replaced by the inset, not added to the existing margin. Only
                // views without margin layout params get padding.
                val mp = layoutParams as? ViewGroup.MarginLayoutParams
                if (mp != null)
                    mp.topMargin = insets.systemWindowInsetTop
                else
                    viewSubjectToPadding.setPaddingTop(insets.systemWindowInsetTop + initialTopPadding)
            }

            (if (addNavigationBarMargin) layoutParams as? ViewGroup.MarginLayoutParams else null)?.let { mp ->
                if (addNavigationBarHeight)
                    // Left and right margins are still applied in margin mode even when this is
                    // false.
                    mp.bottomMargin = insets.systemWindowInsetBottom

                mp.leftMargin = insets.systemWindowInsetLeft
                mp.rightMargin = insets.systemWindowInsetRight

                // Changing fields on the existing layout params has no effect until the next
                // layout pass.
                requestLayout()
            } ?: run {
                // The current paddingTop is kept so any status bar padding applied above is
                // preserved.
                setPadding(
                    insets.systemWindowInsetLeft + initialLeftPadding,
                    paddingTop,
                    insets.systemWindowInsetRight + initialRightPadding,
                    initialBottomPadding + if (addNavigationBarHeight) insets.systemWindowInsetBottom else 0
                )
            }
        }
    }

    // endregion
}
