/*
 * Takes a file that another app shares with or opens in this activity and turns it into a PDF
 * result. It waits for the PDF tools to be ready before doing anything. Several shared images are
 * collected and then offered in a convert dialog. A single image is either offered as
 * convert-or-edit when viewed, or handed to the conversion service when shared. Any other file is
 * imported: PDFs are opened or listed, and other documents are sent for conversion. Every path
 * ends by finishing, opening the PDF or redirecting into the app.
 */
package com.dorderio.app

import android.Manifest
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.model.Event
import com.dorderio.app.network.ConvertToPdfService
import com.dorderio.app.model.Project
import com.dorderio.app.utilities.RedirectTarget
import com.dorderio.app.utilities.convertFileToPdf
import com.dorderio.app.utilities.convertServiceAction
import com.dorderio.app.utilities.pdfCacheDir
import com.dorderio.app.utilities.ensurePdfToolsInitialized
import com.dorderio.app.utilities.isNotLoggedIn
import com.dorderio.app.utilities.isOfflineMode
import com.dorderio.app.utilities.openPdf
import com.dorderio.app.utilities.preferences
import com.dorderio.core.util.ImageProvider
import com.dorderio.core.util.Permission
import com.dorderio.core.base.resString
import com.dorderio.core.util.fileFrom
import com.dorderio.core.util.fileToUri
import com.dorderio.core.util.launchSafely
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.showCompat
import com.dorderio.core.util.showListDialog
import com.dorderio.core.util.startServiceCompat
import com.dorderio.core.util.toast
import com.dorderio.core.util.uri
import com.dorderio.wattpadcovers.R
import de.greenrobot.event.EventBus
import java.io.File

class FileConversionActivity : FileHandlerActivity() {
    private var path = ""

    override val readStoragePermission
        get() = when {
            // Case-sensitive test: a viewed "photo.jpg" asks for the media permission, while
            // "photo.JPG" with no image MIME type asks for READ_EXTERNAL_STORAGE.
            intent.type?.startsWith("image/") == true ||
                (intent.action == Intent.ACTION_VIEW && (intent.uri?.toString()?.let { it.endsWith(".jpg") || it.endsWith(".jpeg") || it.endsWith(".png") } == true)) ->
            {
                Permission.Media.CAMERA
            }
            else -> Manifest.permission.READ_EXTERNAL_STORAGE
        }

    override fun handleFile() {
        val referrer = ActivityCompat.getReferrer(this)?.toString()?.removePrefix("android-app://") ?: "unknown"
        val viewing = intent.action == Intent.ACTION_VIEW
        val multiShare = !viewing && intent.action == Intent.ACTION_SEND_MULTIPLE
        val drawerItem = if (viewing) DrawerItem.forViewing else DrawerItem.CONVERT
        // This label is passed to openPdf and to the convert dialog, so they know how the file
        // arrived.
        val intentAction = when {
            viewing -> "action_view"
            multiShare -> "action_send_multiple"
            else -> "action_send"
        }
        // From here on, intent means this possibly unwrapped copy. A one-item clip gives its own
        // intent if it has one, else a rebuilt one; any other clip count keeps the original.
        val intent = if (multiShare) {
            // A multi-share with a single item is handled like a single share
            intent.clipData?.takeIf { it.itemCount == 1 }?.let { clipData ->
                clipData.getItemAt(0)?.let {
                    it.intent ?: Intent(intent.action, it.uri).apply {
                        // The type is set only when the clip description lists at least one MIME
                        // type, with the data again, as setting a type alone clears it.
                        if ((clipData.description?.mimeTypeCount ?: 0) > 0) setDataAndType(it.uri, clipData.description?.getMimeType(0))
                    }
                }
            } ?: intent
        } else intent
        // Read from the unwrapped intent, so a one-item multi-share yields that item's uri.
        val uri = intent.uri
        val userPrefs = preferences

        // The callback is the only place handling continues; on failure the user is told and the
        // activity closes.
        ensurePdfToolsInitialized { initialized ->
            if (!initialized) {
                toast(R.string.we_could_not_process_your_request_at_this_time)
                finishConversion()
            } else if (multiShare && (intent.clipData?.itemCount ?: 0) > 1 && intent.type?.startsWith("image/") == true) {
                // Several shared pictures are read one by one, then converted together.
                val clip = intent.clipData
                // Clip items without a uri are skipped. A rebuilt single-item intent carries no
                // clip data, so its count is 0, and it falls through to the image or import
                // branch.
                val uris = clip?.let { (0 until it.itemCount).mapNotNull { index -> it.getItemAt(index).uri } }.orEmpty()
                // Filled by collectFilesForConversion and then handed to the dialog as the files
                // to convert.
                val files = mutableMapOf<File, String>()
                launchSafely(lifecycleScope) {
                    // A true result ends the handling; false opens the convert dialog with
                    // whatever was collected.
                    if (collectFilesForConversion(uris, this@FileConversionActivity, referrer, files)) finishConversion()
                    else ShowConvertDialogAction(this@FileConversionActivity, viewing, files, intentAction)()
                }
            } else if (intent.type?.startsWith("image/") == true ||
                (viewing && (uri?.toString()?.let { it.endsWith(".jpg") || it.endsWith(".jpeg") || it.endsWith(".png") } == true)))
            {
                // The callback receives the read item, and its uri is the image that gets used.
                ImageProvider.readFromIntent(intent, this, R.string.loading) {
                    val imageUri = it.uri
                    val format = ConvertToPdfService.Format.IMAGE
                    if (viewing) {
                        offerImageOptions(
                            imageUri,
                            onPdf = { pdf ->
                                if (pdf == null) {
                                    toast(if (viewing) R.string.the_selected_file_seems_to_be_missing else R.string.please_use_another_app_as_the_source)
                                    finish()
                                } else if (viewing) {
                                    openPdf(pdf.fileToUri(), intentAction, edit = false) { finish() }
                                } else finish()
                            },
                            onCancel = { finishConversion() },
                            onEdit = {
                                intent.data = it
                                Dorderio.withActivity { activity -> activity.startActivity(intent) }
                                finishOrGoToAppFrom(viewing, true)
                            }
                        )
                    } else {
                        Dorderio.withActivity {
                            // The service learns the format through its ordinal under "index", and
                            // the image through the intent data. The drawer item is posted only
                            // after the service starts.
                            val serviceIntent = newIntent<ConvertToPdfService>("index" to format.ordinal).setData(imageUri)
                            startServiceCompat(serviceIntent)
                            EventBus.getDefault().post(drawerItem)
                        }
                    }
                }
            } else {
                launchSafely(lifecycleScope) {
                    // Items are only taken from clip data when it survived the unwrapping above.
                    val pdf = importFile(uri, intent, multiShare && intent.clipData != null, referrer, userPrefs, drawerItem)
                    // Null means no file could be read, or a viewed file was not a PDF (see
                    // importFile).
                    if (pdf == null) {
                        toast(if (viewing) R.string.the_selected_file_seems_to_be_missing else R.string.please_use_another_app_as_the_source)
                        finish()
                    } else if (viewing) {
                        openPdf(pdf.fileToUri(), intentAction, edit = false) { finish() }
                    } else finishOrGoToAppFrom(viewing)
                }
            }
        }
    }

    fun finishOrGoToAppFrom(viewing: Boolean, alsoGoToAppInGuestMode: Boolean = false) {
        // Cleared first so that closing a pending dialog during finish does not also fire its own
        // dismiss callback, such as the cancel path in offerImageOptions.
        dialog?.setOnDismissListener(null)

        // Guests are always sent into the app. Offline users are sent there only when the caller
        // asks for it. Viewed files land on the PDFS tab and shared ones on the convert screen,
        // and finish runs once the redirect calls back.
        if (isNotLoggedIn() || (alsoGoToAppInGuestMode && isOfflineMode())) {
            if (viewing) {
                RedirectTarget.TAB.redirect(this, "PDFS") { finish() }
            } else {
                RedirectTarget.CONVERT.redirect(this) { finish() }
            }
        } else finish()
    }

    @Suppress("unused")
    override fun onEventMainThread(event: Event) {
        // Finishes only for a credit-cancel event whose id equals the hash of the current path; an
        // empty path never matches.
        if (event.command == "cmdUseCreditCancelled" && path.isNotEmpty() && event.id == path.hashCode())
            finish()
    }

    /** Ends the handling: the progress goes and the activity closes. */
    fun finishConversion() {
        // The progress is dismissed before finishing so it is not left attached to a closing
        // activity.
        dismissProgress()
        finish()
    }

    /** [finishConversion] as a callback. */
    fun finishAction(): () -> Unit = FinishAction(this)

    /**
     * Offers what to do with the viewed image at [imageUri]: make it a PDF ([onPdf] hears the PDF,
     * null when it can't be read) or edit it ([onEdit]); closing the list without a choice runs
     * [onCancel].
     */
    private fun offerImageOptions(imageUri: Uri, onPdf: (File?) -> Unit, onCancel: () -> Unit, onEdit: (Uri) -> Unit) {
        // Tells a dismissal that follows a pick apart from one with no pick, so that onCancel runs
        // only in the second case.
        var chosen = false
        showListDialog(resString(R.string.select_an_option), listOf(resString(R.string.image_to_pdf), resString(R.string.edit))) {
            chosen = true
            // Index 0 is the "image to PDF" entry; a uri with no path gives File("").
            if (it == 0) convertFileToPdf(File(imageUri.path.orEmpty()), true, lifecycleScope, onPdf) else onEdit(imageUri)
        }.showCompat()?.setOnDismissListener { if (!chosen) onCancel() } ?: onCancel()
    }

    /**
     * Copies the file that [intent] shares ([uri], or each one of a multi-share) to read it: PDFs
     * are listed among the user's PDFs, other supported documents go to the backend's conversion
     * and [drawerItem]'s list shows them. Gives the first PDF; else, when shared rather than
     * viewed, the first document sent to conversion; null when nothing could be read.
     */
    private suspend fun importFile(uri: Uri?, intent: Intent, multiShare: Boolean, referrer: String, userPrefs: SharedPreferences, drawerItem: DrawerItem): File? {
        val viewing = intent.action == Intent.ACTION_VIEW
        val uris = if (multiShare) intent.clipData?.let { clip -> (0 until clip.itemCount).mapNotNull { clip.getItemAt(it).uri } }.orEmpty() else listOfNotNull(uri)
        // The label reports the share kind; a multi-share counts as such even when it was viewed.
        val track = TrackFileOpen(viewing, if (multiShare) "action_send_multiple" else if (viewing) "action_view" else "action_send", referrer)
        var pdf: File? = null
        var converting: File? = null
        for (source in uris) {
            // Copies the source into the PDF cache dir, showing fetch or download progress. It
            // returns the copy and the original path it came from.
            val (file, originalPath) = fileFrom(intent, source, pdfCacheDir(),
                updateProgressDialog = { ShowFetchingFileDialog.instance(this, it) },
                onDownloading = { ShowDownloadingDialog.instance(this, it) })
            // Items that could not be copied are skipped, so one bad item does not stop the rest.
            if (file == null) continue
            val extension = file.extension.lowercase()
            track(this, extension.uppercase())
            // The service format is found by its extension, compared in lower case.
            val format = ConvertToPdfService.Format.entries.firstOrNull { it.toExtension() == extension }
            if (extension == "pdf") {
                Project.createFromPath(file.path, this, userPrefs, originalPath)
                // Every PDF is registered as a project, but only the first one is kept as the
                // result.
                if (pdf == null) pdf = file
            } else if (format != null) {
                convertServiceAction(format, file.fileToUri(), drawerItem)
                // Only the first converted document is remembered, as the result to fall back on.
                if (converting == null) converting = file
            }
        }
        // For example, sharing a DOCX and then a PDF gives the PDF. Sharing only the DOCX gives
        // the DOCX. Viewing the DOCX gives null, even though it was still sent for conversion.
        return pdf ?: converting?.takeIf { !viewing }
    }
}
