/*
 * Handles an incoming PDF intent when invoked and ignores the Boolean argument. It gathers the
 * referrer, file path, stored password, display name and folder id, then shows a notification. It
 * then takes one of three paths: a rejected path is reported as a failure, an HTTP referrer is
 * pinged before download unless the service is reuploading, and anything else is handled in the
 * service's coroutine scope.
 */
package com.dorderio.app.network

import android.content.Intent
import android.content.SharedPreferences
import com.dorderio.app.utilities.pingForDownload
import com.dorderio.core.base.getString
import com.dorderio.core.base.putLong
import com.dorderio.core.util.decrypt
import com.dorderio.core.util.isHttpUrl
import com.dorderio.core.util.launchInScope
import com.dorderio.core.util.logInfo
import com.dorderio.core.util.logWarning
import java.io.File

internal class HandleIntentCallback(private val intent: Intent, private val file: File?, private val prefs: SharedPreferences, private val service: PdfUploadService) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        // Only an extra that passes isHttpUrl counts as a referrer; otherwise it stays null and
        // the file path is shown and reported instead.
        val referrer = intent.getStringExtra("item")?.takeIf { it.isHttpUrl }
        val filePath = file?.path.orEmpty()
        val password = prefs.getString("prefsKeyPdfPasswordForPath_$filePath").decrypt()
        // Falls back from the name saved for the URL, to the file's name, to "PDF".
        val name = if (referrer != null) prefs.getString("prefsKeyNameForUrl_$referrer") else if (file != null) file.name else "PDF"
        val folderId = intent.getLongExtra("argFolderId", 0)

        // A folder id of 0 means none was given, so nothing is stored.
        if (folderId != 0L)
            prefs.putLong("prefsKeyPdfFolderIdForPath_$filePath", folderId)

        service.showNotification(referrer ?: filePath)
        logInfo("Handling file $filePath ($name)")

        // An empty path is only logged; handling still continues.
        if (filePath.isEmpty())
            logWarning("File path is empty")

        if (!service.acceptPath(filePath, intent))
            service.notifyFailure(null, referrer ?: filePath)
        else if (referrer != null && !service.reuploading)
            pingForDownload(referrer, service, reason = "PDF upload", onResult = handleIntentPing(file, referrer, name, prefs, filePath, password, intent))
        else
            service.scope().launchInScope(handlePdfIntent(service, file, filePath, password, name, intent, prefs))
    }
}
