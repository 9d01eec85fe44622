/*
 * Builds a fresh regex per call: lazy name, a dot, then ASCII letters.
 */
package com.dorderio.app.network

object NameAndExtensionRegex2 : () -> Regex {
    override fun invoke(): Regex = Regex(""".+?\.[a-zA-Z]+""")
}
