package com.dorderio.app.fragments.editor

import com.dorderio.app.Screen
import com.dorderio.app.activity.MediaPickingFlow
import com.dorderio.core.base.ScreenLauncher
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.wattpadcovers.R

/** The editor's pull-out for adding videos: the device's gallery, the brand kit's videos and the other sources. */
class PullOutVideoPickerFragment : RestrictablePagerFragment() {
    override val screen = Screen.PULL_OUT_VIDEO_PICKER

    override fun addPages() {
        addPage(Screen.DEVICE_VIDEO_PICKER, R.string.gallery)
        addPage(Screen.BRAND_KIT_VIDEOS, R.string.brand_kit)
        addPage(Screen.MEDIA_SOURCE_PICKER, R.string.more)
    }

    override fun insertPage(position: Int, page: ScreenLauncher, pageFragment: ScreenFragment) {
        super.insertPage(position, page, pageFragment)
        handOnEditorOptions(pageFragment, MediaPickingFlow.EDITOR_VIDEO)
    }
}
