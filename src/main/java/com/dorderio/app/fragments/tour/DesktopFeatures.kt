package com.dorderio.app.fragments.tour

import android.os.Bundle
import android.widget.TextView
import com.dorderio.app.AppConfig
import com.dorderio.app.Screen
import com.dorderio.app.utilities.openWebsite
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.util.LazyViewBinder
import com.dorderio.wattpadcovers.R

/**
 * A feature that only the desktop (web) version offers, such as buying seats or creating
 * templates ([com.dorderio.app.activity.DesktopFeaturesActivity]): points the user to the website.
 */
class DesktopFeatures : ScreenFragment() {

    override val screen = Screen.DESKTOP_FEATURES

    override val layoutId: Int
        get() = R.layout.fragment_desktop_features

    private val bOpen by LazyViewBinder<TextView>(this, R.id.bOpen)

    override fun onCreateView(savedInstanceState: Bundle?) {
        super.onCreateView(savedInstanceState)

        bOpen.setOnClickListener {
            requireContext().openWebsite(AppConfig.webUrl, "") { activity?.finish() }
        }
    }
}
