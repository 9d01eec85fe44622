/*
 * Turns typed width text into a localized integer string, or null if parsing fails.
 */
package com.dorderio.app.widget

import com.dorderio.core.util.localizedNumber
import com.dorderio.core.util.parseIntOrNull

internal object WidthTextFormatter : (String) -> String? {
    override fun invoke(it: String) = it.parseIntOrNull()?.let { number -> number.localizedNumber() }
}
