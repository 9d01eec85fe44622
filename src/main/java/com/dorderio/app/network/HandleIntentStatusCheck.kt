/*
 * Acts on the HTTP status code returned for a project. It either records the project's url, starts
 * a fresh PDF upload, or reuploads on 403. The shared failed flag and urls map are passed on to
 * recordUrl and the callbacks.
 */
package com.dorderio.app.network

import android.content.Intent
import android.content.SharedPreferences
import com.dorderio.app.model.Project
import com.dorderio.app.utilities.uploadPdf
import java.io.File
import java.net.HttpURLConnection
import kotlin.jvm.internal.Ref

internal class HandleIntentStatusCheck(private val project: Project, private val service: PdfMergeService, private val projects: List<Project>, private val failed: Ref.BooleanRef, private val intent: Intent, private val urls: MutableMap<Project, String>, private val prefs: SharedPreferences) {
    /**
     * Returns true only on the upload branch, whose outcome arrives later through
     * PdfUploadCallback. A null status code falls to the else branch.
     */
    suspend operator fun invoke(connection: HttpURLConnection?, statusCode: Int?): Boolean {
        val pdf = File(project.path)

        when (statusCode) {
            HttpURLConnection.HTTP_OK -> {
                // With 200, the url is recorded only if the local file exists and the project has
                // pages; otherwise the PDF is uploaded again.
                if (pdf.exists() && project.pages.isNotEmpty())
                    recordUrl(project, urls, projects, failed, service)
                else {
                    service.uploadPdf(project, true, connection, callback = PdfUploadCallback(project, failed, service, intent, projects, urls))
                    return true
                }
            }
            HttpURLConnection.HTTP_FORBIDDEN -> reupload(failed, service, prefs, project, urls, projects, intent, pdf, projects, project.linkUrl)
            else -> recordUrl(project, urls, projects, failed, service, "")
        }

        return false
    }
}
