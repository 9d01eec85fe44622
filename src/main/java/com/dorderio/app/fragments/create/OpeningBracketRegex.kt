/*
 * Supplies a fresh regex capturing the single character right before "@@@".
 */
package com.dorderio.app.fragments.create

object OpeningBracketRegex : () -> Regex {
    override fun invoke() = "(.)@@@".toRegex()
}
