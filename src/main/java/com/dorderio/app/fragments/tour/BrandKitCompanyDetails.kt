package com.dorderio.app.fragments.tour

import android.os.Bundle
import android.widget.TextView
import com.dorderio.app.Screen
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.wattpadcovers.R

/** The BRAND_KIT_DETAILS screen: a page under its title. */
class BrandKitCompanyDetails : ScreenFragment(), ActionRunner {
    override val screen: Screen
        get() = Screen.BRAND_KIT_DETAILS

    override val layoutId: Int
        get() = R.layout.fragment_screen_page

    override val title: String?
        get() = getString(R.string.brand_kit_details)

    override fun onCreateView(savedInstanceState: Bundle?) {
        view?.findViewById<TextView>(R.id.tvTitle)?.text = title
    }
}
