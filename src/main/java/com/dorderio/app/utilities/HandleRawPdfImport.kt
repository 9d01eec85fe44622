package com.dorderio.app.utilities

import android.content.SharedPreferences
import com.dorderio.app.model.Project
import com.dorderio.core.activity.ToolbarActivity

/**
 * Stores the imported [project] for the user. Called on the background dispatcher from
 * [handleRawPdfFinish] unless a temporary project is forced.
 */
internal fun handleRawPdfImport(project: Project, activity: ToolbarActivity, preferences: SharedPreferences) =
    Project.save(project, activity, preferences)
