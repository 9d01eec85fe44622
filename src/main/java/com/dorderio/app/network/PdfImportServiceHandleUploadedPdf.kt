package com.dorderio.app.network

import android.content.Intent
import android.content.SharedPreferences
import com.dorderio.app.model.Project

/**
 * Delegates to importUploadedPdf without extra logic, but the argument order differs: the project
 * moves near the end.
 */
suspend fun PdfImportService.handleUploadedPdf(
    originalProject: Project,
    pageCount: Int,
    url: String,
    path: String,
    userPrefs: SharedPreferences,
    currentUserId: String,
    currentUserToken: String,
    currentUserHash: String,
    name: String,
    retryIntent: Intent
) {
  // The original project is passed twice, as the import target and as the project to finish with
  importUploadedPdf(
    pageCount,
    url,
    path,
    userPrefs,
    currentUserId,
    currentUserToken,
    currentUserHash,
    name,
    originalProject,
    retryIntent,
    originalProject
  )
}
