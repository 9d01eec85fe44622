/*
 * Builds one tour page per cached ad that names an app, titled by the ad's title or else the app's
 * name, and gives each page its ad as JSON under "item"; with no such ad the activity finishes.
 */
package com.dorderio.app.activity

import android.os.Bundle
import com.dorderio.app.Screen
import com.dorderio.app.model.Ad
import com.dorderio.app.model.Cache
import com.dorderio.core.base.ScreenLauncher
import com.dorderio.core.activity.TourActivity
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.util.argumentsInstance
import com.dorderio.core.util.putJson

/** The maker's other apps, a page each, as the ads of the config promote them. */
class MoreAppsActivity : TourActivity() {
    private val ads: List<Ad> by lazy(LazyThreadSafetyMode.NONE) { Cache.ads.orEmpty().filter { it.app != null } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (ads.isEmpty()) finish()
    }

    override fun addPages() {
        ads.forEach { addPage(Screen.TOUR_MORE_APPS, it.title ?: it.app!!.displayName) }
    }

    override fun insertPage(position: Int, page: ScreenLauncher, pageFragment: ScreenFragment) {
        // Pages match ads by position; a position past the list adds nothing.
        ads.getOrNull(position)?.let { pageFragment.argumentsInstance.putJson("item", it) }
    }
}
