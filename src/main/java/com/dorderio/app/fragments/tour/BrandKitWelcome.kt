/*
 * Welcome screen for the brand kit that greets the user by given name in the formatted title. For
 * German-language locales it also fills a separate view with fixed English text.
 */
package com.dorderio.app.fragments.tour

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.TextView
import com.dorderio.app.Screen
import com.dorderio.app.utilities.getGivenName
import com.dorderio.app.utilities.getUserLocaleOrDefault
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.util.lazyView
import com.dorderio.wattpadcovers.R
import java.util.Locale

class BrandKitWelcome : ScreenFragment(), ActionRunner {

    override val screen = Screen.BRAND_KIT_WELCOME

    override val layoutId get() = R.layout.fragment_brand_kit_welcome

    private val tvWelcomeGerman by lazyView<TextView>(R.id.tvWelcomeGerman)
    private val tvTitle by lazyView<TextView>(R.id.tvTitle)

    @SuppressLint("SetTextI18n")
    override fun onCreateView(savedInstanceState: Bundle?) {
        // Only the language is compared, so every German region matches; for other locales
        // tvWelcomeGerman keeps its layout text.
        if (getUserLocaleOrDefault().language == Locale.GERMAN.language)
            tvWelcomeGerman.text = "Welcome"
        tvTitle.text = getFormattedString(R.string.welcome_to_premium_s, getGivenName())
    }
}
