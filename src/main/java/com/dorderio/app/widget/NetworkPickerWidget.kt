package com.dorderio.app.widget

import android.os.Bundle
import android.widget.TextView
import com.dorderio.app.Screen
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.wattpadcovers.R

/** The NETWORK_PICKER screen, the social networks a post goes to: a page under its title. */
class NetworkPickerWidget : ScreenFragment() {
    override val screen: Screen
        get() = Screen.NETWORK_PICKER

    override val layoutId: Int
        get() = R.layout.fragment_screen_page

    override val title: String?
        get() = getString(R.string.social_networks)

    override fun onCreateView(savedInstanceState: Bundle?) {
        view?.findViewById<TextView>(R.id.tvTitle)?.text = title
    }
}
