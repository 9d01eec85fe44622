/*
 * Shows the shared page layout headed by the custom colour string, taken from the title getter so
 * the heading and the title match.
 */
package com.dorderio.app.fragments

import android.os.Bundle
import android.widget.TextView
import com.dorderio.app.Screen
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.wattpadcovers.R

/** The CUSTOM_COLOR_PICKER screen: a page under its title. */
class CustomColorPicker : ScreenFragment() {
    override val screen: Screen
        get() = Screen.CUSTOM_COLOR_PICKER

    override val layoutId: Int
        get() = R.layout.fragment_screen_page

    override val title: String?
        get() = getString(R.string.custom_color)

    /**
     * This is the same layout as the other page screens, so the heading comes from code; it stays
     * unset when the view or tvTitle is missing.
     */
    override fun onCreateView(savedInstanceState: Bundle?) {
        view?.findViewById<TextView>(R.id.tvTitle)?.text = title
    }
}
