package com.dorderio.app.fragments

import com.dorderio.app.Screen
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.wattpadcovers.R

/** The BLANK screen: an empty page, for a container that must show a screen but has none to show. */
class BlankFragment : ScreenFragment() {
    override val screen: Screen
        get() = Screen.BLANK

    override val layoutId: Int
        get() = R.layout.fragment_blank
}
