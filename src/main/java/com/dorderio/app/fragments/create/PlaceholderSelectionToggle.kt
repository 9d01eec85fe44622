/*
 * Click handler that flips one row's selection, setting the view's selected state and adding the
 * position to, or removing it from, the filler's selected collection in the same step.
 */
package com.dorderio.app.fragments.create

internal class PlaceholderSelectionToggle(
    private val filler: TemplatePlaceholderFiller,
    private val view: TemplatePlaceholderFiller.PlaceholderView
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        // Toggle the item's selection
        if (position in filler.selectedPositions) {
            view.setItemSelected(false)
            filler.selected.remove(position)
        } else {
            view.setItemSelected(true)
            filler.selected.add(position)
        }
    }
}
