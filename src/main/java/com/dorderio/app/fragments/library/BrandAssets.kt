package com.dorderio.app.fragments.library

import com.dorderio.app.Screen
import com.dorderio.core.fragment.PagerScreenFragment
import com.dorderio.wattpadcovers.R

/**
 * The main screen's brand assets tab (offered in the company flow): the workspace's brand kit, one page for each
 * kind of asset that the folders open (see [BrandKitFolders]).
 */
class BrandAssets : PagerScreenFragment() {
    override val screen = Screen.BRAND_ASSETS
    override val hasTabs: Boolean get() = true

    override fun addPages() {
        addPage(Screen.BRAND_KIT_IMAGES, R.string.images)
        addPage(Screen.BRAND_KIT_ICONS, R.string.logos)
        addPage(Screen.BRAND_KIT_VIDEOS, R.string.videos)
        addPage(Screen.BRAND_KIT_TEXTS, R.string.text)
        addPage(Screen.BRAND_KIT_COLORS, R.string.colors)
        addPage(Screen.BRAND_KIT, R.string.fonts)
    }
}
