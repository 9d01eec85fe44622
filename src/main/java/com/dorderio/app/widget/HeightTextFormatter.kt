/*
 * Reformats typed height text as a localized integer, or returns null when it isn't numeric.
 */
package com.dorderio.app.widget

import com.dorderio.core.util.localizedNumber
import com.dorderio.core.util.parseIntOrNull

internal object HeightTextFormatter : (String) -> String? {
    override fun invoke(it: String) = it.parseIntOrNull()?.let { number -> number.localizedNumber() }
}
