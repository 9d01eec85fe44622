/*
 * Continues a PDF import after fonts are synced by passing every argument unchanged and in the
 * same order to startPdfImport. Unlike addFontsResponseAction, it neither refreshes font assets
 * nor sets the ready-for-submission flag first.
 */
package com.dorderio.app.network

import android.content.Intent
import android.content.SharedPreferences
import com.dorderio.app.model.LayoutFormat

suspend fun PdfImportService.importAfterFontsSyncAction(
    prefs: SharedPreferences,
    userId: String,
    userToken: String,
    userHash: String,
    name: String,
    url: String,
    folderId: Long,
    pageCount: Int,
    format: LayoutFormat,
    retryIntent: Intent,
    presentFonts: List<String>,
    unsafeFonts: List<String>
) =
    startPdfImport(
        prefs,
        userId,
        userToken,
        userHash,
        name,
        url,
        folderId,
        pageCount,
        format,
        retryIntent,
        presentFonts,
        unsafeFonts
    )
