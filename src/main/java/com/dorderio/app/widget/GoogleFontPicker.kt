package com.dorderio.app.widget

import com.dorderio.app.model.GoogleFont
import com.dorderio.app.utilities.Fonts
import com.dorderio.wattpadcovers.R

/** Lists the Google fonts that the app knows; the one picked is sent as "cmdFontSelected". */
class GoogleFontPicker : OptionsSheet<GoogleFont>(R.string.google_fonts, "cmdFontSelected") {
    override val name = "Google Font Picker"

    override fun getItems(): List<GoogleFont> = Fonts.GOOGLE.sortedBy { it.familyName }

    override fun labelOf(item: GoogleFont) = item.familyName
}
