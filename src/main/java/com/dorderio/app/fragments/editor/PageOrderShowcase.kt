/*
 * Shows the hint about long-pressing and dragging to reorder pages, anchored to the clicked view
 * and keyed by prefsShowcasePageOrder; tapping outside dismisses it.
 */
package com.dorderio.app.fragments.editor

import android.view.View
import com.dorderio.core.util.forViewResource
import com.dorderio.core.util.showInFragment
import com.dorderio.wattpadcovers.R

class PageOrderShowcase(private val order: PageOrder) : (View) -> Unit {
    override fun invoke(sender: View) {
        order.showInFragment(
            sender.forViewResource(R.string.long_press_and_drag_a_design_to_change_the_page_order),
            R.string.prefsShowcasePageOrder,
            dismissOnOuterCircleClick = true
        )
    }
}
