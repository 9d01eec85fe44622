/*
 * Binds the whats_new string as the title of the shared page layout once the view is created.
 */
package com.dorderio.app.fragments.tour

import android.os.Bundle
import android.widget.TextView
import com.dorderio.app.Screen
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.wattpadcovers.R

/** The BANNER_CAROUSEL screen: a page under its title. */
class BannerCarouselFragment : ScreenFragment() {
    override val screen: Screen
        get() = Screen.BANNER_CAROUSEL

    override val layoutId: Int
        get() = R.layout.fragment_screen_page

    override val title: String?
        get() = getString(R.string.whats_new)

    override fun onCreateView(savedInstanceState: Bundle?) {
        // A missing view, or a layout without tvTitle, leaves the title unset instead of failing.
        view?.findViewById<TextView>(R.id.tvTitle)?.text = title
    }
}
