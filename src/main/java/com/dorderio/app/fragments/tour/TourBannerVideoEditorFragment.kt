package com.dorderio.app.fragments.tour

import com.dorderio.app.DialogScreen
import com.dorderio.app.Screen
import com.dorderio.core.util.withId
import com.dorderio.core.util.toolbarActivity
import com.dorderio.wattpadcovers.R

/** The video editor's banner: its action offers the kinds of video part to start a video with. */
class TourBannerVideoEditorFragment : TourBannerFragment() {

    override val screen = Screen.TOUR_BANNER_VIDEO_EDITOR

    override val layoutId: Int
        get() = R.layout.fragment_tour_banner_video_editor

    override fun onBannerClick() {
        toolbarActivity?.showDialog(DialogScreen.VIDEO_PART_OPTIONS.create().withId(hashCode().toLong()))
    }
}
