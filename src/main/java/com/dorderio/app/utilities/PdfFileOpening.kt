package com.dorderio.app.utilities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Bitmap
import android.net.Uri
import android.support.v4.media.session.FindImportedPdfRequest
import androidx.core.os.bundleOf
import com.dorderio.app.Dorderio
import com.dorderio.app.DrawerItem
import com.dorderio.app.model.Project
import com.dorderio.app.network.ConvertToPdfService
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.util.ImageProvider
import com.dorderio.core.util.backgroundDispatcher
import com.dorderio.core.util.fileToUri
import com.dorderio.core.util.ioDispatcher
import com.dorderio.core.util.launchSafely
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import de.greenrobot.event.EventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import java.io.File
import org.apache.pdfbox.cos.COSName
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceRGB
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject
import org.apache.pdfbox.util.Matrix

/** Where a PDF that another app hands over is copied to be read. */
fun Context.pdfCacheDir(): File = File(cacheDir, "pdf").apply { mkdirs() }

/**
 * Makes sure the folders that the PDF tools read and write exist (the user's PDF folder and
 * [pdfCacheDir]), then tells [callback] whether they do.
 */
fun Context.ensurePdfToolsInitialized(callback: (Boolean) -> Unit) =
    callback(listOf(pdfFolder(), pdfCacheDir()).all { it.isDirectory || it.mkdirs() })

/** Hands [callback] the workspace's design (an imported PDF) titled [name], or null when there is none. */
fun ToolbarActivity.findProjectByName(name: String, callback: (Project?) -> Unit) {
    FindImportedPdfRequest(this, name, callback)()
}

/** Opens [project] in the editor; [action] tells how it came ("action_view"). */
fun Context.openProjectFromIntent(project: Project, action: String) =
    RedirectTarget.OPEN_EDITOR.open(this, project.encodedId, action, preloadedProject = project)

/**
 * Opens the PDF [file] in the editor as one of the user's PDFs (one that came from another app,
 * not [isFromThisApp], is listed first), with the PDF tools when [showEditingOptions]; then runs
 * [onOpened]. [originalPath] is where the file was opened from.
 */
fun Context.openRawPdf(file: File, action: String, isFromThisApp: Boolean, originalPath: String? = null, showEditingOptions: Boolean? = null, onOpened: () -> Unit) {
    if (!file.exists())
        toast(R.string.the_selected_file_seems_to_be_missing)
    else
        openPdfProject(Project.createProject(file.path, getPreferences(), file.name, originalPath = originalPath), action, !isFromThisApp, argLaunchPdfTools = showEditingOptions == true)
    onOpened()
}

/**
 * Opens the PDF [project] in the editor, listed first among the user's PDFs when [addToPdfs]; the
 * PDF tools open on it with [argLaunchPdfTools].
 */
fun Context.openPdfProject(project: Project, action: String, addToPdfs: Boolean, argLaunchPdfTools: Boolean) {
    if (addToPdfs) Project.addRawPdfIfNew(project, this)
    RedirectTarget.OPEN_EDITOR.open(this, project.encodedId, action, preloadedProject = project, extras = bundleOf("argLaunchPdfTools" to argLaunchPdfTools))
}

/** [openRawPdf] for the PDF file at [uri]; [edit] opens the PDF tools on it. */
fun Context.openPdf(uri: Uri, action: String, edit: Boolean, onOpened: () -> Unit) =
    openRawPdf(File(uri.path.orEmpty()), action, false, showEditingOptions = edit, onOpened = onOpened)

/** Runs [block] on the app's scope, off the main thread. */
fun runInBackground(block: suspend () -> Unit) {
    Dorderio.scope.launchSafely(backgroundDispatcher) { block() }
}

/**
 * Writes the images [files] in their order as the pages of one PDF named [name] into the user's PDF
 * folder, each page of its image's size, with PDFBox (Robolectric has no PdfDocument); null when one
 * can't be read or the PDF can't be written.
 */
suspend fun Context.imageFilesToPdf(files: List<File>, name: String): File? = withContext(ioDispatcher) {
    try {
        PDDocument().use { document ->
            for (file in files) {
                val bitmap = BitmapFactory.decodeFile(file.path) ?: return@withContext null
                val jpeg = java.io.ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }.toByteArray()
                val width = bitmap.width.toFloat()
                val height = bitmap.height.toFloat()
                val page = PDPage(PDRectangle(width, height)).also { document.addPage(it) }
                val image = PDImageXObject(document, jpeg.inputStream(), COSName.DCT_DECODE, bitmap.width, bitmap.height, 8, PDDeviceRGB.INSTANCE)
                bitmap.recycle()
                PDPageContentStream(document, page).use { it.drawImage(image, Matrix(width, 0f, 0f, height, 0f, 0f)) }
            }
            File(pdfFolder().apply { mkdirs() }, "$name.pdf").also { document.save(it) }
        }
    } catch (e: java.io.IOException) {
        null
    }
}

/**
 * Converts the image [file] to a PDF on [scope] ([imageFilesToPdf]); with [addToPdfs] the PDF is
 * listed among the user's PDFs. [onDone] hears the PDF on the main thread, null when it failed.
 */
fun Context.convertFileToPdf(file: File, addToPdfs: Boolean, scope: CoroutineScope, onDone: (File?) -> Unit) {
    scope.launchSafely {
        val pdf = imageFilesToPdf(listOf(file), file.nameWithoutExtension)
        if (pdf != null && addToPdfs) Project.createFromPath(pdf.path, this@convertFileToPdf)
        onDone(pdf)
    }
}

/** What follows a conversion: the PDF opens when [viewing], else the PDFs list shows it; a failure is told. */
fun Activity.convertPdfAction(viewing: Boolean, intentAction: String): (File?) -> Unit = { pdf ->
    when {
        pdf == null -> toast(R.string.we_could_not_process_your_request_at_this_time)
        viewing -> openPdf(pdf.fileToUri(), intentAction, edit = false) { finish() }
        else -> EventBus.getDefault().post(DrawerItem.forViewing)
    }
}

/**
 * The conversion of the image [info] that [intent] brought, for [convertFileWithCallback]: it
 * converts on the app's scope, hands the PDF on as [convertPdfAction] does, then finishes.
 */
fun Activity.convertFileAction(intent: Intent, info: ImageProvider.Companion.ImageInfo, viewing: Boolean): (addToPdfs: Boolean, onFinished: () -> Unit) -> Unit = { addToPdfs, onFinished ->
    val then = convertPdfAction(viewing, if (intent.action == Intent.ACTION_VIEW) "action_view" else "action_send")
    convertFileToPdf(info.file, addToPdfs, Dorderio.scope) { pdf ->
        then(pdf)
        onFinished()
    }
}

/** Runs [convert] ([convertFileAction]) with [addToPdfs], and [onFinished] once its PDF is handed on. */
fun convertFileWithCallback(addToPdfs: Boolean, onFinished: () -> Unit, convert: (Boolean, () -> Unit) -> Unit) = convert(addToPdfs, onFinished)

/** Hands the image at [uri] to the backend's conversion as [format] and shows [drawerItem]'s list. */
fun Context.convertServiceAction(format: ConvertToPdfService.Format, uri: Uri, drawerItem: DrawerItem) {
    startService(newIntent<ConvertToPdfService>("index" to format.ordinal).setData(uri))
    EventBus.getDefault().post(drawerItem)
}

/**
 * Converts the files to PDF among the user's PDFs: a PDF is listed as it is (with the path it was
 * opened from), the images become together one PDF here, named after the first, and another
 * supported document goes to the backend.
 */
suspend fun ToolbarActivity.convertFilesToPdf(filesAndInaccessibleExternalPaths: Map<File, String>, intentAction: String) {
    val images = mutableListOf<File>()
    for ((file, originalPath) in filesAndInaccessibleExternalPaths) {
        val extension = file.extension.lowercase()
        val format = ConvertToPdfService.Format.entries.firstOrNull { it.toExtension() == extension }
            ?: ConvertToPdfService.Format.IMAGE.takeIf { extension == "jpeg" || extension == "webp" }
        when {
            extension == "pdf" -> Project.createFromPath(file.path, this, originalPath = originalPath)
            format == null -> toast(R.string.please_use_another_app_as_the_source)
            else -> {
                Analytics.track("Convert $format", mapOf("via" to intentAction))
                if (format.toExtension() == "jpg" || format.toExtension() == "png")
                    images += file
                else
                    convertServiceAction(format, file.fileToUri(), DrawerItem.CONVERT)
            }
        }
    }
    if (images.isNotEmpty())
        imageFilesToPdf(images, images.first().nameWithoutExtension)?.let { Project.createFromPath(it.path, this) } ?: toast(R.string.we_could_not_process_your_request_at_this_time)
    EventBus.getDefault().post(DrawerItem.forViewing)
}

/** A new, empty folder in the cache to copy a file that another app hands over into; null when it can't be made. */
fun Context.newTempFile(): File? = File(cacheDir, "shared/${System.nanoTime()}").takeIf { it.mkdirs() }
