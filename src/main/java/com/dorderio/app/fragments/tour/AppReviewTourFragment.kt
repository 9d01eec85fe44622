/*
 * Binds the app review title string into the title view of the shared page layout once the view
 * exists.
 */
package com.dorderio.app.fragments.tour

import android.os.Bundle
import android.widget.TextView
import com.dorderio.app.Screen
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.wattpadcovers.R

/** The TOUR_APP_REVIEW screen: a page under its title. */
class AppReviewTourFragment : ScreenFragment() {
    override val screen: Screen
        get() = Screen.TOUR_APP_REVIEW

    override val layoutId: Int
        get() = R.layout.fragment_screen_page

    override val title: String?
        get() = getString(R.string.app_review_title)

    override fun onCreateView(savedInstanceState: Bundle?) {
        // With no view or no tvTitle in the layout, the safe calls skip the binding without
        // failing.
        view?.findViewById<TextView>(R.id.tvTitle)?.text = title
    }
}
