package com.dorderio.app.fragments.tour

import com.dorderio.app.Screen
import com.dorderio.app.activity.PhotoPickerActivity
import com.dorderio.core.util.newIntent
import com.dorderio.wattpadcovers.R

/** The background remover's banner: its action picks a photo to remove the background from. */
class TourBannerBackgroundRemoverFragment : TourBannerFragment() {

    override val screen = Screen.TOUR_BANNER_BACKGROUND_REMOVER

    override val layoutId: Int
        get() = R.layout.fragment_tour_banner_background_remover

    override fun onBannerClick() {
        val activity = activity ?: return
        activity.startActivity(activity.newIntent<PhotoPickerActivity>("argMediaPickingFlow" to "REMOVE_BACKGROUND", "argShowHint" to true))
    }
}
