/*
 * Sets up the media picker for videos: a gallery page and a page of other sources, both given the
 * launching intent's "argDisableOnlineOptions" flag.
 */
package com.dorderio.app.activity

import com.dorderio.app.Screen
import com.dorderio.app.utilities.test.videoPicker
import com.dorderio.core.base.ScreenLauncher
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.util.argumentsInstance
import com.dorderio.wattpadcovers.R
import dagger.hilt.android.AndroidEntryPoint

/** Picks a video for the flow of the launching intent: from the device's gallery or from the other sources. */
@AndroidEntryPoint
class VideoPickerActivity : Hilt_VideoPickerActivity() {
    override var flow = MediaPickingFlow.VIDEO

    override fun addPages() {
        // Pages are added in this order, gallery first; the names come from the videoPicker
        // registry keys.
        addPage(Screen.DEVICE_VIDEO_PICKER, R.string.gallery, name = videoPicker.button.pickFromGallery.key)
        addPage(Screen.MEDIA_SOURCE_PICKER, R.string.more, name = videoPicker.button.youTube.key)
    }

    override fun onPageAdded(position: Int, page: ScreenLauncher, pageFragment: ScreenFragment) {
        super.onPageAdded(position, page, pageFragment)
        // Each page copies the flag into its arguments, defaulting to false when the intent does
        // not have it.
        pageFragment.argumentsInstance.putBoolean("argDisableOnlineOptions", intent.getBooleanExtra("argDisableOnlineOptions", false))
    }
}
