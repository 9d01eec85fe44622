/*
 * Runs a paged tour screen whose footer holds indicator dots and previous, next and skip buttons,
 * and ends the tour once the user moves past the last page. setupPager attaches click handlers and
 * window-inset listeners, then hands over to the base pager. onPageSelected brings the footer in
 * line with each new position. next, previous and complete choose between moving a page, wrapping
 * to the start, going back out, or finishing. Open properties let subclasses change each of these
 * behaviours.
 */
package com.dorderio.core.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorderio.core.base.setOnApplyWindowInsets
import com.dorderio.core.base.systemWindowInsetEnd
import com.dorderio.core.base.systemWindowInsetStart
import com.dorderio.core.util.inflate
import kotlin.LazyThreadSafetyMode
import com.dorderio.core.R

/**
 * A pager activity with a footer at its base which houses the navigation buttons and an indicator
 * showing how many pages there are in the tour.
 */
abstract class TourActivity : PagerActivity() {

    open val addFooterNavigationBarMargin: Boolean get() = true
    open val loop: Boolean get() = false
    open val navigationButtonsOnEdge: Boolean get() = false
    open val previousOnBackPress: Boolean get() = true
    open val showSkipOnLastPage: Boolean get() = false
    open val swipeToComplete: Boolean get() = false

    open val doneButtonTextId: Int get() = R.string.done
    open val indicatorLayoutId: Int get() = R.layout.item_indicator_tour
    open val nextButtonTextId: Int get() = R.string.next

    override val layoutId: Int get() = R.layout.activity_tour

    val llTourFooter: View? by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.llTourFooter) }
    val llIndicator: ViewGroup? by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.llIndicator) as? ViewGroup }

    val bSkip: View? by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.bSkip) }
    val bPrevious: View? by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.bPrevious) }
    val bNext: View? by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.bNext) }

    override fun onBackPressed() {
        if (previousOnBackPress)
            previous()
        else
            super.onBackPressed()
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)

        // With swipeToComplete, the last pager page is an extra page that is not counted as part
        // of the tour. For example, with 5 pager pages there are 4 dots, lastPosition is 3, and
        // selecting position 4 completes the tour.
        val count = if (swipeToComplete)
            count - 1
        else
            count

        val lastPosition = count - 1

        // Adds or removes indicator children until their number equals count. Removal always takes
        // the child at index count-1, so each pass drops one surplus view until only count remain.
        llIndicator?.apply {
            while (childCount > count)
                removeViewAt(lastPosition)

            while (childCount < count)
                inflate(indicatorLayoutId, true)
        }

        when {
            // Swiped past the last page, so the tour is complete
            position > lastPosition && lastPosition > -1 -> {
                // The lastPosition > -1 check stops an empty tour from completing. Returning here
                // skips the footer updates because the activity is already finishing.
                onComplete()
                finish()
                return
            }
            position <= lastPosition -> {
                // INVISIBLE, rather than GONE, keeps the button's space, so the footer layout does
                // not shift between pages.
                bPrevious?.visibility = if (position == 0) View.INVISIBLE else View.VISIBLE

                // A text button stays visible and reads "done" on the last page. Any other kind of
                // button is hidden there instead, except under swipeToComplete, where the user
                // finishes by swiping onto the extra page.
                when (val bNext = bNext) {
                    is TextView -> bNext.setText(if (position == lastPosition) doneButtonTextId else nextButtonTextId)
                    else -> if (!swipeToComplete) bNext?.visibility = if (position == lastPosition) View.INVISIBLE else View.VISIBLE
                }

                // The skip button stays visible on every page when showSkipOnLastPage is true.
                if (!showSkipOnLastPage)
                    bSkip?.visibility = if (position == lastPosition) View.INVISIBLE else View.VISIBLE

                llIndicator?.apply {
                    // Only the dot whose index matches the position is marked selected.
                    for (i in 0 until childCount)
                        getChildAt(i).isSelected = i == position
                }
            }
        }
    }

    private fun onPreviousClick(view: View) {
        previous()
    }

    private fun onNextClick(view: View) = next()

    private fun onDoneClick(view: View) = complete()

    override fun setupPager(savedInstanceState: Bundle?) {
        bPrevious?.setOnClickListener(::onPreviousClick)
        bNext?.setOnClickListener(::onNextClick)
        bSkip?.setOnClickListener(::onDoneClick)

        // The original padding is read once, outside the listener. Each inset pass then adds the
        // insets to these base values, so repeated passes do not pile up.
        llTourFooter?.run {
            val paddingBottom = paddingBottom
            val paddingLeft = paddingLeft
            val paddingRight = paddingRight

            setOnApplyWindowInsets { insets ->
                // Either push the footer away from the system bars with margins or fall back to padding
                (if (addFooterNavigationBarMargin) layoutParams as? ViewGroup.MarginLayoutParams else null)?.run {
                    bottomMargin = insets.systemWindowInsetBottom
                    leftMargin = insets.systemWindowInsetLeft
                    rightMargin = insets.systemWindowInsetRight
                    this@setOnApplyWindowInsets.requestLayout()
                } ?: setPadding(
                    insets.systemWindowInsetLeft + paddingLeft,
                    paddingTop,
                    insets.systemWindowInsetRight + paddingRight,
                    insets.systemWindowInsetBottom + paddingBottom
                )
            }
        }

        if (navigationButtonsOnEdge) {
            // Base margins are taken before any listener runs, so each pass computes base plus
            // inset instead of adding to a value that already holds an inset.
            val bPreviousLeftMargin = (bPrevious?.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0
            val bPreviousRightMargin = (bPrevious?.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0
            bPrevious?.setOnApplyWindowInsets { insets ->
                (layoutParams as? ViewGroup.MarginLayoutParams)?.run {
                    // Side insets are added only when the inset on the start side is nonzero. When
                    // it is, both the left and the right inset are added to the base margins.
                    val portrait = insets.systemWindowInsetStart > 0
                    leftMargin = bPreviousLeftMargin + if (portrait) insets.systemWindowInsetLeft else 0
                    rightMargin = bPreviousRightMargin + if (portrait) insets.systemWindowInsetRight else 0
                    this@setOnApplyWindowInsets.requestLayout()
                }
            }

            val bNextLeftMargin = (bNext?.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0
            val bNextRightMargin = (bNext?.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0
            bNext?.setOnApplyWindowInsets { insets ->
                (layoutParams as? ViewGroup.MarginLayoutParams)?.run {
                    // Works like the previous button, but the end-side inset decides whether the
                    // side insets apply.
                    val portrait = insets.systemWindowInsetEnd > 0
                    leftMargin = bNextLeftMargin + if (portrait) insets.systemWindowInsetLeft else 0
                    rightMargin = bNextRightMargin + if (portrait) insets.systemWindowInsetRight else 0
                    this@setOnApplyWindowInsets.requestLayout()
                }
            }

            val bSkipTopMargin = (bSkip?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
            val bSkipLeftMargin = (bSkip?.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0
            val bSkipRightMargin = (bSkip?.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0
            bSkip?.setOnApplyWindowInsets { insets ->
                (layoutParams as? ViewGroup.MarginLayoutParams)?.run {
                    // The skip button is always moved clear of the top, left and right insets,
                    // whatever the orientation.
                    topMargin = bSkipTopMargin + insets.systemWindowInsetTop
                    leftMargin = bSkipLeftMargin + insets.systemWindowInsetLeft
                    rightMargin = bSkipRightMargin + insets.systemWindowInsetRight
                    this@setOnApplyWindowInsets.requestLayout()
                }
            }
        }

        // The base pager setup runs only after all listeners are attached.
        super.setupPager(savedInstanceState)
    }

    /**
     * Moves to the next page; at the end of the tour it wraps around if [loop] is true and completes the tour otherwise.
     */
    override fun next(): Boolean {
        // A false result from super.next() means there is no further page. The tour then wraps to
        // page 0 if loop is on, or completes. This method always returns true.
        if (!super.next()) {
            if (loop)
                page = 0
            else
                complete()
        }

        return true
    }

    /**
     * Moves to the previous page, or goes back when there is none.
     */
    override fun previous(): Boolean {
        // The method returns here only when a page was actually moved.
        // Otherwise it falls back to the default back handling.
        if (super.previous())
            return true

        // This calls super.onBackPressed rather than onBackPressed. The override calls previous()
        // when previousOnBackPress is true, so calling it here would recurse without end on the
        // first page.
        super.onBackPressed()

        return true
    }

    /**
     * Complete the tour according to its intent.
     */
    private fun complete() {
        if (swipeToComplete) {
            // Moves to the extra trailing page. onPageSelected completes and finishes the tour
            // when that position is selected.
            page = count - 1
        } else {
            onComplete()
            finish()
        }
    }

    /**
     * A hook that runs just before finish() on completion. It does nothing by default.
     */
    open fun onComplete() { }
}
