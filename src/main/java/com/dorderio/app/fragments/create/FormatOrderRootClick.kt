/*
 * Toggles a tapped position in the FormatOrder: a position other than the selected one gets
 * selected, and tapping the selected one deselects it.
 */
package com.dorderio.app.fragments.create

class FormatOrderRootClick(private val formatOrder: FormatOrder) : (Int) -> Unit {
    override fun invoke(it: Int) {
        if (formatOrder.selectedPosition != it) {
            formatOrder.selectPosition(it)
        } else {
            formatOrder.deselectPosition(it)
        }
    }
}
