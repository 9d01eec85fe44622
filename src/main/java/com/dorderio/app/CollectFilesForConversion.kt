/*
 * Resolves each Uri to a cached file and name, filling the caller's map, and returns true after a
 * toast as soon as one file can't be read; entries already added for earlier Uris stay in the map.
 */
package com.dorderio.app

import android.net.Uri
import com.dorderio.app.utilities.pdfCacheDir
import com.dorderio.core.base.getString2
import com.dorderio.core.util.fileFrom
import com.dorderio.core.util.showToastText
import com.dorderio.wattpadcovers.R
import java.io.File

suspend fun collectFilesForConversion(uris: List<Uri>, activity: FileConversionActivity, referrer: String, filesAndInaccessibleExternalPaths: MutableMap<File, String>): Boolean {
    with(activity) {
        for (uri in uris) {
            // The progress dialog names each file while it is being read.
            val imageInfo = fileFrom(intent, uri, pdfCacheDir(), updateProgressDialog = { SetReadingMessage(this, it) })
            val file = imageInfo.first
            val name = imageInfo.second

            if (file == null) {
                showToastText(getString2(R.string.the_selected_file_seems_to_be_missing))
                return true
            }

            filesAndInaccessibleExternalPaths[file] = name
        }

        // False means every Uri resolved, which includes an empty list.
        return false
    }
}
