/*
 * Shows the shared page layout with its title text set to the sign-in string, and loads no data.
 */
package com.dorderio.app.fragments

import android.os.Bundle
import android.widget.TextView
import com.dorderio.app.Screen
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.wattpadcovers.R

/** The OAUTH2 screen: a page under its title. */
class OAuth2Fragment : ScreenFragment() {
    override val screen: Screen
        get() = Screen.OAUTH2

    override val layoutId: Int
        get() = R.layout.fragment_screen_page

    override val title: String?
        get() = getString(R.string.sign_in)

    override fun onCreateView(savedInstanceState: Bundle?) {
        // When the view or its tvTitle is absent, this does nothing.
        view?.findViewById<TextView>(R.id.tvTitle)?.text = title
    }
}
