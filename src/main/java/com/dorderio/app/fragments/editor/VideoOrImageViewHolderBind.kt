/*
 * Binds a video or image part into its holder. When a file is present, it loads as a
 * looping-or-not video thumbnail or as an image; otherwise a placeholder cover loads. All three
 * loads share one request modification built from the part. While sorting is on and the order tip
 * may still be shown, a tip check is queued after 500 ms.
 */
package com.dorderio.app.fragments.editor

import com.dorderio.app.model.VideoPart
import com.dorderio.core.base.runDelayed
import com.dorderio.wattpadcovers.R
import kotlinx.coroutines.CoroutineScope
import java.io.File

internal class VideoOrImageViewHolderBind(
    private val existingFile: File?,
    private val item: VideoPart,
    private val holder: VideoParts.VideoOrImageViewHolder,
    private val parts: VideoParts,
    private val scope: CoroutineScope,
    private val position: Int
) : () -> Unit {
    override fun invoke() {
        val modification = VideoOrImageViewHolderModification(item)

        if (existingFile != null) {
            if (item.isVideo()) {
                // videoPath() is asserted non-null, so a video item with an existing file must
                // also have a path.
                holder.loadVideoThumbnail(item.videoPath()!!, holder.imageView, loop = item.shouldLoop(), modification = modification)
            } else {
                holder.loadImageFile(existingFile!!, holder.imageView, modification = modification)
            }
        } else {
            parts.loadImage(
                R.drawable.empty_cover, holder.imageView, scope = scope, modification = modification,
                onLoaded = VideoOrImageViewHolderImageLoaded(holder, position)
            )
        }

        if (parts.isSorting() && parts.canShowOrderTip())
            runDelayed(500, VideoOrImageViewHolderShowOrderTip(parts, position, holder))
    }
}
