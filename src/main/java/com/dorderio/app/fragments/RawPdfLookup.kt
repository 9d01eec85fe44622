/*
 * Looks up a saved PDF project by its link URL.
 */
package com.dorderio.app.fragments

import com.dorderio.app.model.Project
import com.dorderio.app.utilities.getPreferences
import com.dorderio.core.base.getList
import com.dorderio.core.util.typeToken

internal fun findRawPdfProject(url: String): Project? {
    val userPrefs = getPreferences()
    // Projects are built lazily and the search stops at the first match, returning null when none
    // match.
    return userPrefs.getList("prefsKeyPdfUrls", typeToken<List<String>>()).asSequence().map { Project.createProject(it, userPrefs) }.find { it.linkUrl == url }
}
