/*
 * Wraps one suspend call that preprocesses a project's PDF using its password and the given
 * preferences, returning a file or null.
 */
package com.dorderio.app.network

import android.content.SharedPreferences
import com.dorderio.app.model.Project
import com.dorderio.app.utilities.preprocessPdf
import java.io.File

internal class PreprocessedFileLambda(private val service: PdfMergeService, private val pdf: File, private val project: Project, private val prefs: SharedPreferences) {
    suspend operator fun invoke(): File? = service.preprocessPdf(pdf, project.password, prefs = prefs)
}
