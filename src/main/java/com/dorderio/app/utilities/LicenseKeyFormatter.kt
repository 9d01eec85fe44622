/*
 * Formats a map entry as value, underscore, key: "pro" to 2 gives "2_pro".
 */
package com.dorderio.app.utilities

object LicenseKeyFormatter : (Map.Entry<String, Int>) -> CharSequence {
    override operator fun invoke(it: Map.Entry<String, Int>) = "${it.value}_${it.key}"
}
