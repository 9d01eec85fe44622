/*
 * Tests whether a font entry's key matches no first element among the given pair keys.
 */
package com.dorderio.app.network

import com.dorderio.app.model.GoogleFont

private class MissingFontPredicate(val fonts: Map<Pair<String, String>, String>) : (Map.Entry<String, Set<GoogleFont>>) -> Boolean {
    override fun invoke(entry: Map.Entry<String, Set<GoogleFont>>): Boolean {
        // An empty map makes every entry count as missing.
        return fonts.isEmpty() || fonts.keys.none { entry.key == it.first }
    }
}
