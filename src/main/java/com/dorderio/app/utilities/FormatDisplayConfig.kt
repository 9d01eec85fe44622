package com.dorderio.app.utilities

import androidx.annotation.DrawableRes
import com.dorderio.app.model.FormatCategory
import com.dorderio.app.model.LayoutFormat
import com.dorderio.wattpadcovers.R

/**
 * How a format shows on its button in the format list: its [label], and a resource icon ([iconRes], 0 for
 * none) or else a letter icon of the text [iconUrl] (null for the generic document icon).
 */
class FormatDisplayConfig(@DrawableRes val iconRes: Int, val label: String, val iconUrl: String?) {
    companion object {
        /** The entry that creates a new custom format shows a plus; other formats show their initial. */
        fun create(format: LayoutFormat): FormatDisplayConfig {
            val label = format.title.ifEmpty { format.defaultTitle() }
            return FormatDisplayConfig(
                if (format.isCustom && format.key == "0") R.drawable.ic_add_24dp else 0,
                label,
                label.firstOrNull()?.uppercase()
            )
        }
    }
}

/** The separator section of the format list that stands before the printable [formats]. */
fun createCategory(formats: List<LayoutFormat>): FormatCategory = FormatCategory().apply {
    key = "PRINTABLE_FORMATS"
    this.formats = formats
}
