package com.dorderio.app.fragments.editor

import com.dorderio.app.Screen
import com.dorderio.app.activity.MediaPickingFlow
import com.dorderio.core.base.ScreenLauncher
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.wattpadcovers.R

/**
 * The editor's pull-out for a video's segments: their order, and the device's videos and pictures and the other
 * sources that a segment is filled from (a picture for a video, as the projects' options pick it).
 */
class PullOutPartOrderFragment : RestrictablePagerFragment() {
    override val screen = Screen.PULL_OUT_PART_ORDER

    override fun addPages() {
        addPage(Screen.VIDEO_PART_ORDER, R.string.manage_segments)
        addPage(Screen.DEVICE_VIDEO_PICKER, R.string.videos)
        addPage(Screen.DEVICE_PHOTO_PICKER, R.string.images)
        addPage(Screen.MEDIA_SOURCE_PICKER, R.string.more)
    }

    override fun insertPage(position: Int, page: ScreenLauncher, pageFragment: ScreenFragment) {
        super.insertPage(position, page, pageFragment)
        handOnEditorOptions(pageFragment,
            if (page == Screen.DEVICE_PHOTO_PICKER) MediaPickingFlow.IMAGE_FOR_VIDEO else MediaPickingFlow.EDITOR_VIDEO)
    }
}
