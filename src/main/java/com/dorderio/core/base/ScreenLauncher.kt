package com.dorderio.core.base

import android.content.Intent
import android.graphics.Point
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.util.formatted

interface ScreenLauncher : ClassInfo {
    companion object {
        private const val SCREEN = "extra_screen"
        private const val ORIGIN_X = "extra_origin_x"
        private const val ORIGIN_Y = "extra_origin_y"

        /**
         * A missing extra reads as -1, so it and any index outside Config.screens give null
         * instead of throwing.
         */
        fun screenFromIntent(data: Intent): ScreenLauncher? = data.getIntExtra(SCREEN, -1).let {
            if (it > -1 && it < Config.screens.size)
                Config.screens[it]
            else
                null
        }

        /**
         * Removes the extra after reading it, so a later read of the same intent finds no screen.
         */
        fun takeScreenFromIntent(data: Intent): ScreenLauncher? =
            screenFromIntent(data).also {
                data.removeExtra(SCREEN)
            }

    }

    fun create(): ScreenFragment

    /** The name of the page that shows this screen, in words: "TOUR_BANNER_FONTS" gives "Tour banner fonts". */
    fun pageName(): String = name.formatted()

    /**
     * Creates an [Intent] that can launch the intended screen of this object - by e. g.
     * `startActivity`
     */
    val asIntent: Intent
        get() = Intent().putExtra(SCREEN, index)

    /**
     * Origin coordinates are only added when a point is given.
     */
    fun asIntent(origin: Point? = null): Intent {
        return asIntent.let {
            origin?.let { origin ->
                it.putExtra(ORIGIN_X, origin.x)
                    .putExtra(ORIGIN_Y, origin.y)
            } ?: it
        }
    }
}
