package com.dorderio.app.utilities

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import com.dorderio.app.model.Project
import com.dorderio.core.base.defaultPrefs
import com.dorderio.core.base.getBoolean
import com.dorderio.core.util.launchable
import java.util.ArrayList

/** Whether an exported picture shared to this app is imported as a new design (the PDF editor takes PDFs only). */
val canImportImages: Boolean get() = !isPdfEditor

val defaultUserPrefs: SharedPreferences get() = userPrefs()

/** Whether a downloaded archive stays in the downloads once its files are extracted (off unless the user set it). */
val keepDownloads: Boolean get() = defaultPrefs().getBoolean("userPrefsKeyKeepDownloads")

/**
 * Shares [uris] (the exported files of [project], of type [mimeType]) with [toPackage], or through
 * the system's chooser when no app is given.
 */
fun createShareIntent(project: Project, uris: List<Uri>, toPackage: String?, mimeType: String): Intent {
    val intent = if (uris.size == 1)
        Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uris.first())
    else
        Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(uris))
    intent.setType(mimeType)
        .putExtra(Intent.EXTRA_SUBJECT, project.title)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    // No app named (null or empty) leaves the choice to the system's share sheet.
    return if (!toPackage.isNullOrEmpty()) intent.setPackage(toPackage) else Intent.createChooser(intent, project.title)
}

/** Hands [url] as text to [app]. */
fun shareUrlToApp(context: Context, app: App, url: String) {
    context.startActivity(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url).setPackage(app.packageName).launchable())
}
