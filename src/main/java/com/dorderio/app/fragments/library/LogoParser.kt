/*
 * Maps a JSON element to a BrandKitLogo when its type equals LOGO, ignoring case, and to null
 * otherwise; one shared instance serves callers.
 */
package com.dorderio.app.fragments.library

import com.dorderio.app.model.BrandKitLogo
import org.json.JSONObject

class LogoParser : (JSONObject) -> BrandKitLogo? {
    companion object {
        val instance = LogoParser()
    }

    override fun invoke(joElement: JSONObject): BrandKitLogo? {
        return if (joElement.optString("type").equals("LOGO", true))
            BrandKitLogo(joElement)
        else
            null
    }
}
