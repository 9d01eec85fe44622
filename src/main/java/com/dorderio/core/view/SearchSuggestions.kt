package com.dorderio.core.view

/** The suggestions that a screen adds to a search field's own. */
object SearchSuggestions {
    /** A suggestion shown as [displayText] that stands for [suggestion]. */
    class Suggestion(val suggestion: String, val displayText: String) {
        override fun toString() = displayText
    }
}
