/*
 * Maps each bottom-bar tab to its icon and title resource. Both maps are exhaustive when
 * expressions, so adding an entry fails to compile until it has both.
 */
package com.dorderio.app.ui.compose.editor

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.dorderio.wattpadcovers.R

/** The tabs of the editor's bottom bar, each opening the picker of what it adds. */
enum class EditorBottomBarAction {
    /**
     * These entries are the keys of EditorBottomBarState.permissions and the type of its selected
     * tab.
     */
    ELEMENTS, IMAGES, TEXT, QR, VIDEOS, AUDIO, PAGES;

    @DrawableRes
    fun icon(): Int = when (this) {
        ELEMENTS -> R.drawable.ic_add_24dp
        IMAGES -> R.drawable.image_placeholder
        TEXT -> R.drawable.ic_edit_accent_24dp
        QR -> R.drawable.ic_launch_24dp
        VIDEOS -> R.drawable.ic_video_library_24dp
        AUDIO -> R.drawable.ic_library_music_24dp
        PAGES -> R.drawable.document
    }

    @StringRes
    fun titleRes(): Int = when (this) {
        ELEMENTS -> R.string.elements
        IMAGES -> R.string.images
        TEXT -> R.string.text
        QR -> R.string.qr_code
        VIDEOS -> R.string.videos
        AUDIO -> R.string.audio
        PAGES -> R.string.pages
    }
}
