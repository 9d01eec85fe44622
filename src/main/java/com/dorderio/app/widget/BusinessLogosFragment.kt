/*
 * A screen fragment that only writes its title into the shared page layout; it loads no list or
 * data.
 */
package com.dorderio.app.widget

import android.os.Bundle
import android.widget.TextView
import com.dorderio.app.Screen
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.wattpadcovers.R

/** The BUSINESS_LOGOS screen, the business's logos: a page under its title. */
class BusinessLogosFragment : ScreenFragment() {
    override val screen: Screen
        get() = Screen.BUSINESS_LOGOS

    override val layoutId: Int
        get() = R.layout.fragment_screen_page

    override val title: String?
        get() = getString(R.string.business_logos)

    /**
     * If the view or its tvTitle is absent, the null-safe lookup leaves the title unset.
     */
    override fun onCreateView(savedInstanceState: Bundle?) {
        view?.findViewById<TextView>(R.id.tvTitle)?.text = title
    }
}
