/*
 * Supplies a regex that matches a slash followed by a non-digit, through to the line's end.
 */
package com.dorderio.app.model

object UrlStrippingRegexInitializer : () -> Regex {
    override fun invoke() = Regex("/[^\\d].*")
}
