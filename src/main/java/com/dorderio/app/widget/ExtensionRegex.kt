/*
 * Lazily builds one shared regex matching text through a short dot-suffix.
 */
package com.dorderio.app.widget

internal object ExtensionRegex : () -> Regex {
    override fun invoke() = Regex(".+?\\.[a-zA-Z0-9]{1,4}")
}

internal val extensionRegex: Regex by lazy(ExtensionRegex)
