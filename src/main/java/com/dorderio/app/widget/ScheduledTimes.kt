package com.dorderio.app.widget

import android.os.Bundle
import android.widget.TextView
import com.dorderio.app.Screen
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.wattpadcovers.R

/** The SCHEDULED_TIMES screen, the times that posts are scheduled for: a page under its title. */
class ScheduledTimes : ScreenFragment() {
    override val screen: Screen
        get() = Screen.SCHEDULED_TIMES

    override val layoutId: Int
        get() = R.layout.fragment_screen_page

    override val title: String?
        get() = getString(R.string.scheduled_times)

    override fun onCreateView(savedInstanceState: Bundle?) {
        view?.findViewById<TextView>(R.id.tvTitle)?.text = title
    }
}
