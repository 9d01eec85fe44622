package com.dorderio.app.fragments.editor

import android.view.View
import com.dorderio.app.model.MediaItem

/** A picture is asked for again: the holder still at [position] shows [progress] (if any) meanwhile. */
internal class ElementViewHolderPingStart(private val position: Int, private val progress: View?) : (ElementPicker.ElementViewHolder) -> Unit {
    override fun invoke(holder: ElementPicker.ElementViewHolder) {
        if (holder.currentPosition == position) progress?.visibility = View.VISIBLE
    }
}

/** The answer to asking for a picture again: hides [progress] and loads the picture once it is there. */
internal class ElementViewHolderPingResult(
    private val item: MediaItem,
    private val position: Int,
    private val url: String,
    private val bestVersion: MediaItem.MediaVersion?,
    private val progress: View?
) : (ElementPicker.ElementViewHolder, Boolean) -> Unit {
    override fun invoke(holder: ElementPicker.ElementViewHolder, success: Boolean) {
        progress?.visibility = View.GONE
        if (bestVersion != null) onPingResult(holder, success, item, position, url, bestVersion)
        else if (success && position == holder.currentPosition) holder.loadImage(url, null, item, position, false)
    }
}
