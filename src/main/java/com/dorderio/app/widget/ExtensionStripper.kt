/*
 * Removes each extensionRegex match from the text, returning what remains.
 */
package com.dorderio.app.widget

internal object ExtensionStripper: (String) -> String? {
    override fun invoke(it: String): String? = extensionRegex.replace(it, "")
}
