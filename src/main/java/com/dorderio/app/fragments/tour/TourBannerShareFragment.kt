package com.dorderio.app.fragments.tour

import com.dorderio.app.DialogScreen
import com.dorderio.app.Screen
import com.dorderio.core.util.toolbarActivity
import com.dorderio.wattpadcovers.R

/** The banner that asks to share the app: its action opens the "share your love" dialog. */
class TourBannerShareFragment : TourBannerFragment() {

    override val screen = Screen.TOUR_BANNER_SHARE

    override val layoutId: Int
        get() = R.layout.fragment_tour_banner_share

    override fun onBannerClick() {
        toolbarActivity?.showDialogScreen(DialogScreen.SHARE_YOUR_LOVE)
    }
}
