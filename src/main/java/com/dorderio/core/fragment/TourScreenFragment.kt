package com.dorderio.core.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import com.dorderio.core.util.LazyViewBinder

import com.dorderio.core.R

/**
 * A specialized pager to show a guided tour whose pages are [TourPage] fragments, with previous, next and skip
 * buttons and a page indicator.
 */
abstract class TourScreenFragment : PagerScreenFragment() {

    // region LAYOUT

    override val layoutId: Int
        get() = R.layout.fragment_tour

    /**
     * The ID of the layout resource inflated for each page indicator.
     */
    open val indicatorLayoutId: Int
        get() = R.layout.item_indicator_tour

    // endregion


    // region BINDING

    val bSkip: View? by LazyViewBinder(this, R.id.bSkip, true)

    val bPrevious: View? by LazyViewBinder(this, R.id.bPrevious, true)

    val bNext: View? by LazyViewBinder(this, R.id.bNext, true)

    private val llIndicator: ViewGroup? by LazyViewBinder(this, R.id.llIndicator, true)

    // endregion


    // region CALLBACKS

    override fun onCreateView(savedInstanceState: Bundle?) {
        bPrevious?.setOnClickListener { previous() }
        bNext?.setOnClickListener { next() }
        bSkip?.setOnClickListener { onSkip() }

        super.onCreateView(savedInstanceState)
    }

    open fun onSkip() = Unit

    /**
     * At the last page the tour wraps to the first. This always reports a move was handled.
     */
    override fun next(): Boolean {
        if (!super.next())
            selectPosition(0)

        return true
    }

    override fun previous(): Boolean {
        if (!super.previous())
            // At the first page the tour wraps to the last.
            selectPosition(count - 1)

        return true
    }

    // endregion


    // region PAGER INDICATOR

    /**
     * Updates the indicators showing the selected [position] among the [count] pages in total.
     */
    override fun onPageSelected(position: Int) {
        // Indicators are reconciled on every selection, so a change in count is reflected the next
        // time a page is selected.
        super.onPageSelected(position)

        llIndicator?.let { group ->
            // Remove any indicators in excess:
            while (group.childCount > count) {
                group.removeViewAt(group.childCount - 1)
            }

            // Add missing indicators:
            while (group.childCount < count) {
                // Passing the group as the parent attaches each inflated indicator to it, which
                // grows childCount until the loop ends.
                layoutInflater.inflate(indicatorLayoutId, group)
            }

            // Select the current position indicator and deselect all others
            repeat(group.childCount) {
                // Exactly one indicator is selected when position lies within 0 until count.
                group.getChildAt(it).isSelected = it == position
            }
        }
    }

    // endregion
}
