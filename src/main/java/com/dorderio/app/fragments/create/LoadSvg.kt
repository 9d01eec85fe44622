package com.dorderio.app.fragments.create

import com.dorderio.app.model.Media
import com.dorderio.app.utilities.cropDrawable
import com.dorderio.app.utilities.pictureOrNull
import com.dorderio.core.util.AsyncContext
import com.dorderio.core.util.hasActiveView
import com.dorderio.core.util.onUiThread
import com.pixplicity.sharp.Sharp
import com.pixplicity.sharp.SharpDrawable
import java.io.File

/**
 * Loads the item's SVG file and shows it in the holder's image view if the holder is still bound to [position].
 */
internal suspend fun AsyncContext<MediaPicker.ViewHolder>.loadSvg(item: Media, position: Int) {
    // The file is parsed before switching to the UI thread, so only the view updates run there.
    val svg = item.fileUrl.let { Sharp.loadFile(File(it ?: "")).pictureOrNull() }

    onUiThread {
        // The fragment's view may be gone or the holder rebound while parsing, so the update is
        // skipped then.
        if (it.recycler?.fragment?.hasActiveView() == true && position == it.boundPosition) {
            it.recycler?.cancelImageLoad(MediaPicker.ViewHolder.imageView(it))
            SharpDrawable.prepareView(MediaPicker.ViewHolder.imageView(it))
            // -2 is wrap_content, so the view takes the SVG's own height.
            MediaPicker.ViewHolder.imageView(it).layoutParams.height = -2
            MediaPicker.ViewHolder.imageView(it).setImageDrawable(svg?.cropDrawable)
        }
    }
}
