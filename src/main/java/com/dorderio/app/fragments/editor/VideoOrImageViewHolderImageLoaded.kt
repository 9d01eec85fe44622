/*
 * Callback for placeholder loads: it tints the image with the surface colour only while the holder
 * is still bound to the same position and the fragment uses a dark theme.
 */
package com.dorderio.app.fragments.editor

import com.dorderio.core.base.isDarkTheme
import com.dorderio.core.base.surfaceColor
import kotlinx.coroutines.CoroutineScope

internal class VideoOrImageViewHolderImageLoaded(
    private val holder: VideoParts.VideoOrImageViewHolder,
    private val position: Int
) : (CoroutineScope, Boolean) -> Unit {
    override fun invoke(scope: CoroutineScope, success: Boolean) {
        onImageLoaded(scope, success)
    }

    private fun onImageLoaded(scope: CoroutineScope, success: Boolean) {
        if (holder.boundPosition == position && holder.recycler?.fragment?.isDarkTheme == true) {
            holder.imageView.setColorFilter(holder.imageView.surfaceColor)
        }
    }
}
