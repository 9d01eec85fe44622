/*
 * Shows the shared page layout titled with the open-source-licenses string; beyond setting that
 * title it fills in nothing.
 */
package com.dorderio.app.fragments

import android.os.Bundle
import android.widget.TextView
import com.dorderio.app.Screen
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.wattpadcovers.R

/** The OPEN_SOURCE_LICENSES screen: a page under its title. */
class OpenSourceLicensesFragment : ScreenFragment() {
    override val screen: Screen
        get() = Screen.OPEN_SOURCE_LICENSES

    override val layoutId: Int
        get() = R.layout.fragment_screen_page

    override val title: String?
        get() = getString(R.string.open_source_licenses)

    override fun onCreateView(savedInstanceState: Bundle?) {
        // The title is only set once the view exists and holds a tvTitle.
        view?.findViewById<TextView>(R.id.tvTitle)?.text = title
    }
}
