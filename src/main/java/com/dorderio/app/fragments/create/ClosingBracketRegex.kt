/*
 * Supplies a fresh regex capturing the single character right after "@@@".
 */
package com.dorderio.app.fragments.create

object ClosingBracketRegex : () -> Regex {
    override fun invoke() = "@@@(.)".toRegex()
}
