/*
 * Turns text into its localized integer form, or null when it isn't an integer.
 */
package com.dorderio.app.fragments.editor

import com.dorderio.core.base.localized
import com.dorderio.core.util.parseIntOrNull

object DurationFormatter : (String) -> String? {
    override fun invoke(text: String): String? =
        text.parseIntOrNull()?.localized

}
