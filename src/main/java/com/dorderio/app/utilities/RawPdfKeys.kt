package com.dorderio.app.utilities

import com.dorderio.app.model.Project
import com.dorderio.core.base.getList
import com.dorderio.core.util.typeToken

/**
 * The address of the imported PDF whose project is [projectId], as listed under "prefsKeyPdfUrls"
 * (its name is kept under "prefsKeyNameForUrl_<address>"); null when no listed PDF has that project.
 */
fun pdfKeyForProject(projectId: String): String? {
    val userPrefs = getPreferences()
    return userPrefs.getList("prefsKeyPdfUrls", typeToken<List<String>>()).firstOrNull { Project.createProject(it, userPrefs).projectId == projectId }
}
