package com.dorderio.app.activity.main

import com.dorderio.core.util.localizedNumberString

/**
 * Converts a number string to its localized form.
 */
object LocalizedNumberForField : (String) -> String? {
    /**
     * Passes through localizedNumberString's result, which may be null, unchanged.
     */
    override fun invoke(it: String): String? = it.localizedNumberString
}
