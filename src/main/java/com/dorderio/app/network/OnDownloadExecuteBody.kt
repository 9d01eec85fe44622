/*
 * Builds the final list of downloaded file paths and routes them through post-processing. That
 * list is one bundled zip, the given paths, the unzipped archive, or the single download path.
 * PDFs then pass through optional password processing, and an empty result ends the call early
 * after cleanup. Otherwise, several PDFs are grouped into a new folder recorded in preferences,
 * and secure paths are flagged. The files are then handed to handleDownloadedFiles on the main
 * dispatcher and optionally shared.
 */
package com.dorderio.app.network

import android.content.Context
import android.content.SharedPreferences
import com.dorderio.app.Dorderio
import com.dorderio.app.fragments.PreferenceWriter
import com.dorderio.app.utilities.canCreateFolder
import com.dorderio.app.utilities.foldersEnabled
import com.dorderio.app.utilities.pdfToolsAvailable
import com.dorderio.app.utilities.processPdf
import com.dorderio.core.base.editor
import com.dorderio.core.base.getList
import com.dorderio.core.base.putEditTyped
import com.dorderio.core.util.mainDispatcher
import com.google.gson.reflect.TypeToken
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.withContext

/**
 * Handles post-download processing of the downloaded paths (unzip, password processing, folder creation,
 * cleanup, share) and then updates the "share after download" preference for the request.
 */
internal suspend fun OnDownload.executeBody(
    paths: List<String>?,
    context: Context,
    path: String,
    downloadId: Long?,
    userPrefs: SharedPreferences,
    url: String,
    requestId: String
) {
    // An empty paths list that is not null skips zipping and yields an empty list via toList(); a
    // zip call returning an empty string is filtered out, also leaving the list empty.
    var files = if (!paths.isNullOrEmpty() && isZip() && !isZipUnzip())
        listOf(zip(context, paths)).filter { it.isNotEmpty() }
    else
        paths?.toList() ?: if (isZipUnzip())
            unzip(context, path, downloadId)
        else
            listOf(path)

    // Any file whose processPdf result is null is dropped, so three PDFs with one failure leave
    // two paths.
    val pdfsToEncrypt = if (setPassword != null && format == Format.PDF && pdfToolsAvailable()) {
        mutableListOf<String>().apply {
            for (it in files)
                context.processPdf(
                    File(it),
                    "",
                    setPassword = setPassword,
                    hasTextContent = isSecure(),
                    replaceOriginal = true,
                    prefs = userPrefs
                )?.path?.let { add(it) }
        }
    } else
        files

    // Cleanup runs only when password processing discarded every file, not when the download
    // produced none.
    if (pdfsToEncrypt.isEmpty()) {
        if (files.isNotEmpty()) {
            withContext(mainDispatcher) { cleanUpPdfDownloads(context) }
        }

        PreferenceWriter.appendAndSave(StringBuilder("prefsKeyShareAfterDownload_"), requestId, userPrefs)
        return
    }

    files = pdfsToEncrypt

    val shareAfterDownload = shareToPackage != null

    // A folder is created only for two or more PDFs; its name joins the project title with a
    // US-locale timestamp.
    val folder = if (format == Format.PDF && files.size > 1 && foldersEnabled() && canCreateFolder())
        Dorderio.repository.createFolder("${project.title} ${SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Calendar.getInstance().time)}")
    else null

    if (folder != null) {
        val pdfPathUrls = userPrefs.getList<String>("prefsKeyPdfUrls", object : TypeToken<MutableList<String>>() {})
        val editor = userPrefs.editor
        // Inserting at each index puts the new paths in front of the stored list in their order:
        // stored [a] with files [x, y] becomes [x, y, a].
        files.forEachIndexed { index, file ->
            pdfPathUrls.add(index, file)
            editor.putLong("prefsKeyPdfFolderIdForPath_$file", folder.id)
        }

        editor.putEditTyped("prefsKeyPdfUrls", pdfPathUrls, object : TypeToken<MutableList<String>>() {})
        editor.apply()

        // Runs after the preference edits are applied, so the folder mapping is already saved.
        withContext(mainDispatcher) { updateProjectFolder() }
    }

    if (isSecure()) {
        val editor = userPrefs.editor
        for (file in files)
            editor.putBoolean("prefsKeyPdfPreventAutomaticUnlockForPath_$file", true)
        editor.apply()
    }

    withContext(mainDispatcher) {
        handleDownloadedFiles(context, downloadId, url, path, files, this@executeBody, requestId, shareAfterDownload, folder)
    }

    if (shareAfterDownload)
        context.share(url, files)

    // Both exit paths record the request under the same share-after-download key.
    PreferenceWriter.appendAndSave(StringBuilder("prefsKeyShareAfterDownload_"), requestId, userPrefs)
}
