/*
 * Same pass-through: all five arguments go unchanged, in order, to loadCompanyLogoImage on this
 * ImageView.
 */
package com.dorderio.app.utilities

import android.widget.ImageView
import com.dorderio.app.model.Company

suspend fun ImageView.reloadCompanyLogoAgain(andAppShortcut: Boolean, defaultLogoResId: Int, company: Company?, viewHeight: Int, pngUrl: String?) {
    loadCompanyLogoImage(andAppShortcut, defaultLogoResId, company, viewHeight, pngUrl)
}
