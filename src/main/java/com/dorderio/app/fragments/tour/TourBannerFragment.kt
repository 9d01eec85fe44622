package com.dorderio.app.fragments.tour

import com.dorderio.core.base.ScreenLauncher

/**
 * A banner page of a tour (fonts, upgrade, automation, PDF editor ...): a tap on its action runs
 * [onBannerClick] of the page.
 */
abstract class TourBannerFragment : BannerTour() {

    /** The screen entry this banner page stands for; the subclasses return their [screen]. */
    open val screenType: ScreenLauncher?
        get() = screen

    abstract fun onBannerClick()

    override fun onBannerAction() = onBannerClick()
}
