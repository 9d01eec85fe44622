package com.dorderio.app

import android.os.Build
import android.view.View
import androidx.core.content.ContextCompat
import com.dorderio.app.utilities.hasMarketplace
import com.dorderio.app.utilities.hasPdfEditor
import com.dorderio.app.utilities.hasScheduler
import com.dorderio.app.utilities.isCompanyFlow
import com.dorderio.app.utilities.isMicroApp
import com.dorderio.app.utilities.isVideoEditor
import com.dorderio.wattpadcovers.R

/**
 * The tabs of the main screen's bottom navigation; a TAB redirect carries one's name. A tab is
 * available while the app and account offer what it shows; it is enabled when it is also shown,
 * that is when the workspace's config does not hide it ("tabs": {"home": false}).
 */
enum class BottomTab(private val available: () -> Boolean) {
    HOME({ !isMicroApp || isCompanyFlow }),
    CREATE({ !isMicroApp && !isVideoEditor }),
    PDFS({ hasPdfEditor }),
    IMAGES({ hasMarketplace }),
    BRAND_ASSETS({ isCompanyFlow }),
    SCHEDULE({ hasScheduler }),
    MORE({ true });

    fun isAvailable(): Boolean = available()

    fun isEnabled(): Boolean =
        isAvailable() && Dorderio.config()?.optJSONObject("tabs")?.optBoolean(name.lowercase(), true) != false

    /** The screen that the main screen shows for the tab. */
    val screen: Screen
        get() = when (this) {
            HOME -> Screen.HOME
            CREATE -> Screen.CREATE
            PDFS -> Screen.USER_PDFS
            IMAGES -> Screen.IMAGES
            BRAND_ASSETS -> Screen.BRAND_ASSETS
            SCHEDULE -> Screen.SCHEDULE
            MORE -> Screen.MORE
        }

    companion object {
        /** The tab that the main screen opens on: the first one that is enabled. */
        fun defaultTab(): BottomTab = values().first { it.isEnabled() }

        /** Draws the line above the navigation, its outline shadow, in the divider colour. */
        fun upDividerColor(navigation: View) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                navigation.outlineSpotShadowColor = ContextCompat.getColor(navigation.context, R.color.gray4)
        }
    }
}
