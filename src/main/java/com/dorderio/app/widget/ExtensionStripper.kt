package com.dorderio.app.widget

import com.dorderio.core.util.extensionRegex

internal object ExtensionStripper: (String) -> String? {
    /**
     * Regex.replace never yields null, so this always returns a string.
     */
    override fun invoke(it: String): String? = extensionRegex.replace(it, "")
}
