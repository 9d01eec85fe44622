/*
 * Maps a map entry to its key cast to String; a non-String key throws ClassCastException.
 */
package com.dorderio.app.activity.main

internal object EntryKey : (Map.Entry<*, *>) -> String {
    override fun invoke(entry: Map.Entry<*, *>) = entry.key as String
}
