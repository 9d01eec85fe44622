/*
 * Removes each layout format's generated-template entry from cache storage, then deletes the
 * template cache file.
 */
package com.dorderio.app.model

import com.dorderio.app.Dorderio

fun clearGeneratedTemplates() {
    for (layoutFormat in Dorderio.Companion.formatSource().layoutFormats())
        Cache.storage.remove("GENERATED_TEMPLATES_" + layoutFormat.formatKey())
    Template.Companion.cacheFile().delete()
}
