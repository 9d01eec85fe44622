/*
 * Moves the holder's timeline marker sideways in proportion to the given view's width.
 */
package com.dorderio.app.fragments.editor

import android.view.View
import com.dorderio.app.model.VideoPart

internal class BaseViewHolderUpdateTimeline(
    private val holder: VideoParts.BaseViewHolder,
    private val parts: VideoParts,
    private val item: VideoPart
) : (View) -> Unit {
    override fun invoke(view: View) {
        // Total 10, item duration 4, width 200 give 10f / 4 * 200 = 500 px; nothing happens when
        // timeline is null.
        holder.timeline?.translationX = parts.totalDuration().toFloat() / item.duration * view.width
    }
}
