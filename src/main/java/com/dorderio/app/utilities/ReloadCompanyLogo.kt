/*
 * Forwards all five arguments unchanged to loadCompanyLogoImage on this ImageView, with no added
 * logic.
 */
package com.dorderio.app.utilities

import android.widget.ImageView
import com.dorderio.app.model.Company

suspend fun ImageView.reloadCompanyLogo(andAppShortcut: Boolean, defaultLogoResId: Int, company: Company?, viewHeight: Int, pngUrl: String?) {
    loadCompanyLogoImage(andAppShortcut, defaultLogoResId, company, viewHeight, pngUrl)
}
