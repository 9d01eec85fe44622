package com.dorderio.app.activity.main

import com.dorderio.app.Screen
import com.dorderio.core.fragment.TourPage

/**
 * One page of the upgrade carousel (UpgradeCarousel adds one per feature). The page layout is found
 * by name and position, fragment_tour_upgrade_N, with the generic fallback layout when a page has none.
 */
class TourUpgradeActivityFragment : TourPage() {

    override val screen = Screen.TOUR_UPGRADE

    override val name: String
        get() = "Upgrade"
}
