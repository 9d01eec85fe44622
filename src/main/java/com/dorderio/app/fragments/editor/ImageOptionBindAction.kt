/*
 * Starts the image load for one picker option at a given position, marking that position as
 * loading and passing completion handling to ImageOptionBindLoaded.
 */
package com.dorderio.app.fragments.editor

internal class ImageOptionBindAction(
    private val picker: RestrictedPicker,
    private val position: Int,
    private val holder: RestrictedPicker.ImageOptionViewHolder,
    private val item: String
) : () -> Unit {

    override fun invoke() {
        // The mark is removed by ImageOptionBindLoaded when its callback runs.
        picker.loadingPositions.add(position)

        holder.loadImage(
            item,
            holder.imageViewOf,
            placeholder = ImageOptionBindPlaceholder,
            afterLoad = ImageOptionBindLoaded(picker, position, holder)
        )
    }

}
