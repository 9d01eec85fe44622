package com.dorderio.app.utilities

import android.graphics.RectF
import android.util.Log
import com.dorderio.app.model.LayoutFormat
import com.dorderio.app.model.Project
import com.dorderio.core.base.putString
import com.dorderio.core.util.asyncScope
import com.dorderio.core.util.decrypt
import com.dorderio.core.util.dispatchThrowable
import com.dorderio.core.util.launchSafely
import com.dorderio.core.util.ioDispatcher
import com.dorderio.core.util.toJson
import kotlinx.coroutines.withContext
import org.apache.pdfbox.Loader
import java.io.File
import java.util.UUID
import java.util.concurrent.CancellationException

/**
 * Works out the format of a PDF project from the size of its first page (in points), without
 * bleed or slug, keeps it for the project's file and hands the project to [callback]; null when the
 * file can't be read. A format already known is kept unless [overwrite].
 */
fun processPdfProject(project: Project, overwrite: Boolean, callback: suspend (Project?) -> Unit) = asyncScope.launchSafely(ioDispatcher) {
    val processed = if (project.hasFormatAndDimensions && !overwrite) project else withContext(ioDispatcher) {
        try {
            // Read with PDFBox, which also opens a PDF locked by the password kept for its file.
            val password = getPreferences().getString("prefsKeyPdfPasswordForPath_${project.path}", null)?.let(::decrypt).orEmpty()
            Loader.loadPDF(File(project.path), password).use { pdf ->
                if (pdf.numberOfPages == 0) return@withContext null
                val (width, height) = pdf.getPage(0).mediaBox.let { it.width to it.height }
                project.format = LayoutFormat().apply {
                    id = UUID.randomUUID().toString()
                    name = project.title
                    this.width = width
                    this.height = height
                    unit = "pt"
                    custom = true
                }
                project.bleed = RectF()
                project.slug = RectF()
                val prefs = getPreferences()
                prefs.putString("prefsKeyPdfFormatForPath_${project.path}", project.format.toJson())
                prefs.putString("prefsKeyPdfBleedForPath_${project.path}", project.bleed.toJson())
                prefs.putString("prefsKeyPdfSlugForPath_${project.path}", project.slug.toJson())
                project
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            dispatchThrowable(Log.WARN, e)
            null
        }
    }
    callback(processed)
}

/** A PDF font name split into family and style: "OpenSans-BoldItalic" gives ("OpenSans", "BoldItalic"). */
fun String.splitFontName(): Pair<String, String> =
    substringAfter('+').let { name -> name.substringBefore('-') to name.substringAfter('-', "Regular") }

/** Like [splitFontName], with the family's words apart: "OpenSans-Bold" gives ("Open Sans", "Bold"). */
fun String.toFamilyAndVariant(): Pair<String, String> =
    splitFontName().let { (family, style) -> family.replace(Regex("(?<=[a-z])(?=[A-Z])"), " ") to style }

/** The CSS weight of a style name ("Bold" is 700). */
val String.fontWeight: Int get() = weightOf(this)
