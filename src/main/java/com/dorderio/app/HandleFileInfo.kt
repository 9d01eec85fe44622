/*
 * Handles image info read from an incoming file by first logging an analytics event and then
 * picking one of four outcomes. Null info ends the activity with a toast. If PDF tools are enabled
 * and the source Uri is not HTTP, the image is converted locally, either directly or through
 * convertFileWithCallback. Otherwise the conversion service takes it. Every non-null path calls
 * the activity's finishOrGoToAppFrom.
 */
package com.dorderio.app

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.network.ConvertToPdfService
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.convertFileAction
import com.dorderio.app.utilities.convertFileToPdf
import com.dorderio.app.utilities.convertFileWithCallback
import com.dorderio.app.utilities.convertPdfAction
import com.dorderio.app.utilities.convertServiceAction
import com.dorderio.app.utilities.isNotLoggedIn
import com.dorderio.app.utilities.isOfflineMode
import com.dorderio.app.utilities.isPdfImportUnlocked
import com.dorderio.app.utilities.isPdfToolsEnabled
import com.dorderio.app.utilities.runInBackground
import com.dorderio.core.util.ImageProvider
import com.dorderio.core.util.isHttpUrl
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import java.io.File

class HandleFileInfo(
    private val viewing: Boolean,
    private val intentAction: String,
    private val referrer: String,
    private val activity: FileConversionActivity,
    private val uri: Uri?,
    private val intent: Intent,
    private val drawerItem: DrawerItem,
) : (ImageProvider.Companion.ImageInfo?) -> Unit {
    override fun invoke(info: ImageProvider.Companion.ImageInfo?) {
        with(activity) {
            // A null info is logged with extension JPG, because hasAlpha == true fails on null.
            Analytics.track(
                if (viewing) "Open file" else "Share file with us",
                mapOf(
                    "via" to intentAction,
                    "referrer" to referrer,
                    "extension" to (if (info?.hasAlpha == true) "PNG" else "JPG")
                )
            )

            // The toast text depends on viewing, and no conversion starts.
            if (info == null) {
                toast(if (viewing) R.string.the_selected_file_seems_to_be_missing else R.string.please_use_another_app_as_the_source)
                finish()
            } else if (isPdfToolsEnabled() && !uri.toString().isHttpUrl() && (isNotLoggedIn() || isOfflineMode())) {
                // This branch needs PDF tools, a non-HTTP uri and a user who is logged out or
                // offline; a null uri still counts as non-HTTP because it stringifies to "null".
                Analytics.track(
                    "Convert " + (if (info.hasAlpha) ConvertToPdfService.Format.PNG else ConvertToPdfService.Format.JPG),
                    mapOf("via" to intentAction)
                )

                // Only a share triggers finishOrGoToAppFrom here, before conversion starts; a view
                // leaves the activity open.
                if (!viewing)
                    finishOrGoToAppFrom(false, true)

                // The conversion runs in the activity's lifecycleScope and hands its result to the
                // action built from viewing and intentAction.
                convertFileToPdf(File(info.uri.path ?: ""), true, lifecycleScope,
                    convertPdfAction(
                        viewing = viewing,
                        intentAction = intentAction
                    )
                )
            } else if (isPdfToolsEnabled() && !uri.toString().isHttpUrl()) {
                // This is reached by logged-in, online users with PDF tools enabled.
                convertFileWithCallback(true, finishAction(), convertFileAction(intent, info, viewing))
            } else {
                // A transparent image becomes PNG and any other becomes JPG; the ordinal is sent
                // as the "index" extra.
                val format = if (info.hasAlpha) ConvertToPdfService.Format.PNG else ConvertToPdfService.Format.JPG
                val imageUri = info.uri

                Analytics.track("Convert " + format, mapOf("via" to intentAction))

                // A logged-out user or a locked PDF import goes through the Android service with
                // the image as intent data; otherwise convertServiceAction runs in the background
                // with drawerItem.
                if (isNotLoggedIn() || !isPdfImportUnlocked)
                    startService(newIntent<ConvertToPdfService>("index" to format.ordinal).setData(imageUri))
                else
                    runInBackground { convertServiceAction(format, imageUri, drawerItem) }

                // Unlike the local branch, this runs for both viewing and sharing.
                finishOrGoToAppFrom(viewing)
            }
        }
    }
}
