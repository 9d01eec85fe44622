package com.dorderio.app.widget

import com.dorderio.core.base.localized
import com.dorderio.core.util.parseIntOrNull

internal object WidthTextFormatter : (String) -> String? {
    /**
     * Text that parseIntOrNull rejects yields null, not a localized number.
     */
    override fun invoke(it: String) = it.parseIntOrNull()?.let { number -> localized(number) }
}
