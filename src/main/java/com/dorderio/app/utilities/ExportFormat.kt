package com.dorderio.app.utilities

import java.util.Locale

/**
 * What a PDF project is exported as. The server's export endpoint is named after the format, and
 * a finished conversion's data URL carries that endpoint (see ConversionResultHandler).
 *
 * @param endpoint the export endpoint on the server
 * @param extension the file extension of the exported file
 * @param imageType the "image_type" sent for image exports, empty for others
 * @param zipped whether the server returns the pages zipped
 * @param processed whether the server queues the export and announces it by a push message
 */
enum class ExportFormat(
    val endpoint: String,
    private val extension: String,
    val imageType: String = "",
    private val zipped: Boolean = false,
    private val processed: Boolean = false
) {
    PDF("exportpdf", "pdf"),
    SMALL_PDF("compresspdf", "pdf", processed = true),
    PNG("exportimages", "png", "png", zipped = true, processed = true),
    JPG("exportimages", "jpg", "jpg", zipped = true, processed = true),
    DOC("convertpdftodoc", "docx", processed = true);

    /** One file holds all the pages: a PDF or a document, not images. */
    val supportsMultiplePages: Boolean
        get() = imageType.isEmpty()

    fun requestName(): String = endpoint

    fun fileExtension(): String = extension

    fun isZipped(): Boolean = zipped

    fun isPushExport(): Boolean = processed

    fun requiresProcessing(): Boolean = processed

    fun exportFileName(name: String): String = "$name.$extension"

    /** The name a download is saved under: "name.pdf", or "name.zip" for zipped pages. */
    fun downloadFileName(name: String, zip: Boolean): String = if (zip) "$name.zip" else exportFileName(name)

    /** The local name of the export of [url]: its last path segment with this format's extension. */
    fun fileNameFor(url: String): String =
        url.substringAfterLast('/').substringBefore('?').substringBeforeLast('.') + "_${name.lowercase(Locale.US)}.$extension"

    fun downloadDescription(): String = "${name.replace('_', ' ').lowercase(Locale.US)} export"
}

/**
 * Opens [target], the export screen, for [project] in [format] from [fragment]. False while the fragment has no
 * activity to open it from, so that the caller keeps the export pending until it can.
 */
fun tryExport(fragment: androidx.fragment.app.Fragment, project: com.dorderio.app.model.Project, format: ExportFormat, target: Class<*>): Boolean {
    val activity = fragment.activity?.takeUnless { it.isFinishing } ?: return false
    activity.startActivity(android.content.Intent(activity, target).putExtra("argProject", project.toJson()).putExtra("argExportFormat", format.name))
    return true
}
