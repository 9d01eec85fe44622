package com.dorderio.core.view

/** The suggestions that a screen adds to a search field's own. */
object SearchSuggestions {
    /** A suggestion shown as [displayText] (in [textColor], if given) that stands for [suggestion]. */
    class Suggestion(val suggestion: String, val displayText: String, val textColor: Int? = null) {
        override fun toString() = displayText
    }
}
