package com.dorderio.app.fragments.editor

import com.dorderio.app.Screen
import com.dorderio.app.activity.MediaPickingFlow
import com.dorderio.core.base.ScreenLauncher
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.util.putArguments
import com.dorderio.wattpadcovers.R

/**
 * The editor's pull-out for adding pictures: the device's gallery, the online photos, the brand kit's images
 * (tab 2, see Legacy) and the other sources, each picking for [MediaPickingFlow.EDITOR_IMAGE].
 */
class PullOutPhotoPickerFragment : RestrictablePagerFragment() {
    override val screen = Screen.PULL_OUT_PHOTO_PICKER

    override fun addPages() {
        addPage(Screen.DEVICE_PHOTO_PICKER, R.string.gallery)
        addPage(Screen.ONLINE_PHOTO_PICKER, R.string.photos)
        addPage(Screen.BRAND_KIT_IMAGES, R.string.brand_kit)
        addPage(Screen.MEDIA_SOURCE_PICKER, R.string.more)
    }

    override fun insertPage(position: Int, page: ScreenLauncher, pageFragment: ScreenFragment) {
        super.insertPage(position, page, pageFragment)
        handOnEditorOptions(pageFragment, MediaPickingFlow.EDITOR_IMAGE)
    }
}

/** Hands the editor's element options, set on this pull-out by the editor, and [flow] on to a page. */
internal fun RestrictablePagerFragment.handOnEditorOptions(pageFragment: ScreenFragment, flow: MediaPickingFlow?) {
    pageFragment.putArguments(
        "argAddOwnElements" to (arguments?.getBoolean("argAddOwnElements") == true),
        "argDelegateShapeRequests" to (arguments?.getBoolean("argDelegateShapeRequests") == true)
    )
    if (flow != null) pageFragment.putArguments("argMediaPickingFlow" to flow.name)
}
