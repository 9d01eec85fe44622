/*
 * Moves a view vertically so that its top plus its top padding lands at half the given screen
 * height; for example, with a height of 2000, top 300 and padding 20, the view is shifted by 680.
 */
package com.dorderio.app

import android.view.View

class ScreenHeightTranslation(private val screenHeight: Float) : (View) -> Unit {
    override fun invoke(logoImage: View) {
        logoImage.translationY = (screenHeight / 2) - logoImage.top - logoImage.paddingTop
    }
}
