package com.dorderio.app.utilities

import android.content.Context
import com.dorderio.app.model.Project
import com.dorderio.app.model.cacheProject

// Downloads the project again when none was found or it has no pages
suspend fun downloadMissingFileProject(context: Context, capturedProject: Project, callback: suspend (Project?) -> Unit, it: Project?) {
    // Zero or negative page counts count as missing too.
    if (it == null || it.numPages <= 0) {
        redownloadProject(context, capturedProject, callback)
    } else {
        // The callback runs before caching, so the caller gets the project even if caching then
        // throws.
        callback(it)
        cacheProject(context, it)
    }
}
