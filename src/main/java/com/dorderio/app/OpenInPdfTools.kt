/*
 * Opens a file as a PDF project with PDF tools launched, building the project from the stored
 * path, preferences, file name and inaccessible external path.
 */
package com.dorderio.app

import android.app.Activity
import android.content.SharedPreferences
import com.dorderio.app.model.Project
import com.dorderio.app.utilities.openPdfProject
import java.io.File

class OpenInPdfTools(
        private val fileConversionActivity: FileConversionActivity,
        private val path: String,
        private val userPrefs: SharedPreferences,
        private val file: File,
        private val inaccessibleExternalPath: String,
        private val intentAction: String
) : (Activity) -> Unit {
    override fun invoke(ac: Activity) {
        // The ac argument is unused; the held fileConversionActivity opens the project, and path
        // is passed as both the first and fourth argument of createProject.
        fileConversionActivity.openPdfProject(Project.createProject(path, userPrefs, file.name, path, inaccessibleExternalPath), intentAction, true, argLaunchPdfTools = true)
    }
}
