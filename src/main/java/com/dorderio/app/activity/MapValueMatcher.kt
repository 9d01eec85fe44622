/*
 * Tests whether the map holds exactly this string under the key; absent keys yield false.
 */
package com.dorderio.app.activity

import java.util.concurrent.ConcurrentHashMap

object MapValueMatcher {
    @JvmStatic
    fun isValueEqual(key: Int, map: ConcurrentHashMap<Int, String>, value: String): Boolean {
        return map[key] == value
    }
}
