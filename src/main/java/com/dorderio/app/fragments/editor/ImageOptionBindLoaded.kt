/*
 * Completes an option image load. On success it copies the loaded drawable's intrinsic size onto
 * the option and reapplies the option if it is the selected one. On failure it applies just the
 * position if that position is pending. In both cases it clears the loading mark that
 * ImageOptionBindAction set.
 */
package com.dorderio.app.fragments.editor

import com.dorderio.app.model.Size
import com.dorderio.core.base.recycler.RecyclerViewHolder

internal class ImageOptionBindLoaded(
    private val picker: RestrictedPicker,
    private val position: Int,
    private val holder: RestrictedPicker.ImageOptionViewHolder
) : (RecyclerViewHolder<String>, Boolean) -> Unit {

    override fun invoke(viewHolder: RecyclerViewHolder<String>, success: Boolean) {
        if (success) {
            // getOrNull skips the size update when the position is past the end of options.
            val option = picker.options.getOrNull(position)
            if (option != null) {
                val intrinsicWidth = holder.imageViewOf.drawable.intrinsicWidth
                val intrinsicHeight = holder.imageViewOf.drawable.intrinsicHeight
                // Keep the option's size in line with the loaded image
                if (option.size != null) {
                    option.size!!.width = intrinsicWidth
                    option.size!!.height = intrinsicHeight
                } else {
                    option.size = Size(intrinsicWidth, intrinsicHeight)
                }
                // Reapplying passes the option with its new size to the picker.
                if (position == picker.selectedPosition) {
                    picker.applyOption(position, option)
                }
            }
        } else if (position == picker.pendingPosition) {
            picker.applyOption(position)
        }
        // Runs on both success and failure, so the position never stays marked after the callback.
        picker.loadingPositions.remove(position)
    }

}
