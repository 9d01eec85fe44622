/*
 * Forwards an upload-and-merge result to recordUrl: the url on success, an empty string otherwise;
 * invoke's service argument is ignored in favour of the constructor's.
 */
package com.dorderio.app.network

import com.dorderio.app.model.Project
import kotlin.jvm.internal.Ref

internal class UploadAndMergeCallback(private val project: Project, private val url: String, private val urls: MutableMap<Project, String>, private val projects: List<Project>, private val failed: Ref.BooleanRef, private val service: PdfMergeService) {
    suspend operator fun invoke(unusedService: PdfMergeService, success: Boolean, unusedIsMergeAndUpload: Boolean) {
        recordUrl(
            project,
            urls,
            projects,
            failed,
            service,
            if (success) url else ""
        )
    }
}
