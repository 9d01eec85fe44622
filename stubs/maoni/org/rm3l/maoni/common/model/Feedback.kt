/*
 * Part of the Maoni stand-in (see org.rm3l.maoni.common.contract.Handler): the feedback a user
 * sends, with the device and app details it was sent from.
 */
package org.rm3l.maoni.common.model

import android.content.Context
import android.net.Uri
import android.os.Build
import java.io.File

class Feedback(
    val id: String,
    val context: Context,
    val app: App,
    val userComment: CharSequence?,
    val includeScreenshot: Boolean,
    val screenshotUri: Uri?,
    val screenshotFile: File?,
    val includeLogs: Boolean,
    val logsUri: Uri?,
    val logsFile: File?,
    val extraData: Map<String, Any>?
) {
    /** The app that the feedback is about. */
    class App(
        val caller: String,
        val debug: Boolean,
        val applicationId: String,
        val versionCode: Int,
        val flavor: String,
        val buildType: String,
        val versionName: String
    )

    /** The device and app details, labelled for a reader. */
    val deviceAndAppInfoAsHumanReadableMap: Map<String, Any>
        get() = linkedMapOf<String, Any>(
            "Feedback id" to id,
            "Screen" to app.caller,
            "App" to "${app.applicationId} ${app.versionName} (${app.versionCode}) ${app.flavor} ${app.buildType}",
            "Debug" to app.debug,
            "Device" to "${Build.MANUFACTURER} ${Build.MODEL} (${Build.DEVICE})",
            "Android" to "${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})",
            "Screen density" to context.resources.displayMetrics.densityDpi,
            "Screen size" to "${context.resources.displayMetrics.widthPixels}x${context.resources.displayMetrics.heightPixels}"
        ).apply { extraData?.let { putAll(it) } }
}
