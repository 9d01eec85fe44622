/*
 * Applies a tap on an animation row: position 0 clears the selection to null, any other position
 * selects that name, and the affected rows are redrawn.
 */
package com.dorderio.app.fragments.editor

internal class AnimationSelectionHandler(
    private val animations: PullOutAnimations
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        val animation = animations.animationNames[position]

        val newAnimation = if (position == 0) null else animation

        // A null selection counts as the first name, so row 0 stands for "none".
        val selected = animations.selectedAnimation ?: animations.animationNames.first()

        // Without editor elements, the old set is just the current selection.
        val oldValues = animations.editorElements?.map { it.animation }?.toSet() ?: setOf(selected)

        animations.selectedAnimation = newAnimation

        // Refresh the previously selected items, then the newly selected one
        if (oldValues.size > 1) {
            // Elements with several different animations: each of them is redrawn.
            for (it in oldValues)
                animations.notifyItemChanged(it)
        } else if (newAnimation != selected) {
            animations.notifyItemChanged(selected)
        }

        // Tapping the row that is already selected redraws nothing here.
        if (newAnimation != selected)
            animations.notifyItemChanged(animation)
    }
}
