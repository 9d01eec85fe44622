/*
 * Returns true when the string contains any cached PDF project key as a substring.
 */
package com.dorderio.app.utilities

import com.dorderio.app.model.Cache

object IsInPdfProjectsCache : (String) -> Boolean {
    override fun invoke(it: String): Boolean =
        Cache.pdfProjectKeys.any { key -> it.contains(key) }
}
