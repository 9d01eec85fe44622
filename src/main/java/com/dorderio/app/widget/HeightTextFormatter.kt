package com.dorderio.app.widget

import com.dorderio.core.base.localized
import com.dorderio.core.util.parseIntOrNull

internal object HeightTextFormatter : (String) -> String? {
    override fun invoke(it: String) = it.parseIntOrNull()?.let { number -> localized(number) }
}
