/*
 * Reacts to state changes of a PDF reupload. On completion it stores url and path mappings in
 * preferences, saves the upload record, and records the url against the merge list. On failure or
 * cancel it sets the shared failed flag and updates the notification.
 */
package com.dorderio.app.network

import android.content.Intent
import android.content.SharedPreferences
import com.dorderio.app.model.Project
import com.dorderio.app.utilities.FileUpload
import com.dorderio.app.utilities.saveProjectUpload
import com.dorderio.core.base.editor
import java.io.File
import kotlin.jvm.internal.Ref

internal class ReuploadStateCallback(private val service: PdfMergeService, private val projects: List<Project>, private val prefs: SharedPreferences, private val project: Project, private val pdf: File, private val modified: Long, private val reuploadedUrl: String, private val failed: Ref.BooleanRef, private val intent: Intent, private val urls: MutableMap<Project, String>, private val mergeProjects: List<Project>) {
    fun onUploadStateChanged(state: FileUpload, url: String, s: String, z: Boolean) {
        when (state) {
            FileUpload.COMPLETED -> {
                // Completion work runs only when cancelNotification, keyed by the project list's
                // string form, returns false.
                if (!service.cancelNotification(projects.toString())) {
                    val editor = prefs.editor
                    // The file name is stored under the url only when the service has a custom
                    // name, title or label.
                    if (service.customName != null || service.customTitle != null || service.customLabel != null) {
                        editor.putString("prefsKeyNameForUrl_$url", pdf.name)
                    }
                    // An existing path for this url is kept, while the url-for-path entry is
                    // always rewritten.
                    if (!prefs.contains("prefsKeyPdfFilePathForUrl_$url")) {
                        editor.putString("prefsKeyPdfFilePathForUrl_$url", pdf.path)
                    }
                    editor.putString("prefsKeyUrlForPath_${pdf.path}", url)
                    editor.apply()

                    saveProjectUpload(service, project, url, pdf.path, modified, false, false, reuploadedUrl, prefs)
                    recordUrl(project, urls, mergeProjects, failed, service, url)
                }
            }
            FileUpload.FAILED -> {
                failed.element = true
                service.notifyFailed(intent, projects.toString())
            }
            FileUpload.CANCELED -> {
                failed.element = true
                service.cancelNotification(projects.toString())
            }
            else -> {}
        }
    }
}
