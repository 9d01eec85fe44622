/*
 * Turns an element's SVG string into a picture inside a coroutine, then shows it through
 * runWhenActive. The drawable is set only if the fragment view is still active and the holder
 * still shows the same position.
 */
package com.dorderio.app.fragments.editor

import com.dorderio.app.model.EditorElement
import com.dorderio.app.utilities.pictureOrNull
import com.dorderio.core.util.ViewHolderHost
import com.dorderio.core.util.hasActiveView
import com.dorderio.core.util.runWhenActive
import com.pixplicity.sharp.Sharp

/**
 * Parses the SVG of [element] and shows it in the holder's image view if the holder is still
 * bound to [position].
 */
internal class ElementViewHolderBindSuspend(private val element: EditorElement, private val position: Int) : suspend (ViewHolderHost<ElementPicker.ElementViewHolder>) -> Unit {
    override suspend fun invoke(
        host: ViewHolderHost<ElementPicker.ElementViewHolder>
    ) {
        // A null svgString is parsed as an empty string.
        val sharp = Sharp.loadString(element.svgString.orEmpty())
        // When shape is null, the image drawable is cleared when it is set.
        val shape = sharp.pictureOrNull()
        host.runWhenActive(ElementViewHolderBindSuspendAction(position, shape))
    }
}

private class ElementViewHolderBindSuspendAction(private val position: Int, private val shape: com.pixplicity.sharp.SharpPicture?) : suspend (ElementPicker.ElementViewHolder) -> Unit {

    override suspend operator fun invoke(element: ElementPicker.ElementViewHolder) {
        // Both checks must hold, so a closed fragment or a rebound holder is left unchanged.
        if (element.recycler?.fragment?.hasActiveView == true && position == element.currentPosition) {
            element.recycler?.markLoaded(imageViewOf(element))
            // Prepares the view for a SharpDrawable before the drawable is set.
            com.pixplicity.sharp.SharpDrawable.prepareView(imageViewOf(element))
            imageViewOf(element).setImageDrawable(shape?.drawable)
        }
    }
}
