/*
 * Another pass-through: it hands all five arguments, unchanged and in order, to
 * loadCompanyLogoImage on this ImageView.
 */
package com.dorderio.app.utilities

import android.widget.ImageView
import com.dorderio.app.model.Company

suspend fun ImageView.reloadCompanyLogoInstead(andAppShortcut: Boolean, defaultLogoResId: Int, company: Company?, viewHeight: Int, pngUrl: String?) {
    loadCompanyLogoImage(andAppShortcut, defaultLogoResId, company, viewHeight, pngUrl)
}
