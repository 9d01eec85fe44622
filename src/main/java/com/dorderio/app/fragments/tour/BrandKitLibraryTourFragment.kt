package com.dorderio.app.fragments.tour

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.dorderio.app.DialogScreen
import com.dorderio.app.Screen
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.util.toolbarActivity
import com.dorderio.wattpadcovers.R

/**
 * The BRAND_KIT_LIBRARY step: the brand's library that templates are filled from, its colours, fonts and logos, each
 * set on its page of the placeholder setup ([SetupPlaceholdersColors], [SetupPlaceholdersFonts],
 * [BrandKitLogoPlaceholderSetup]).
 */
class BrandKitLibraryTourFragment : ScreenFragment(), ActionRunner {
    override val screen: Screen
        get() = Screen.BRAND_KIT_LIBRARY

    override val layoutId: Int
        get() = R.layout.fragment_brand_kit_library

    override val title: String?
        get() = getString(R.string.brand_kit_library)

    override fun onCreateView(savedInstanceState: Bundle?) {
        val view = view ?: return
        view.findViewById<TextView>(R.id.tvTitle).text = title
        mapOf(R.id.bColors to DialogScreen.SETUP_PLACEHOLDERS_COLORS, R.id.bFonts to DialogScreen.SETUP_PLACEHOLDERS_FONTS,
            R.id.bLogos to DialogScreen.SETUP_PLACEHOLDERS_LOGOS).forEach { (id, page) ->
            view.findViewById<View>(id).setOnClickListener { toolbarActivity?.showDialog(page.create()) }
        }
    }
}
