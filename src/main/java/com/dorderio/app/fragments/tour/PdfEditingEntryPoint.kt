package com.dorderio.app.fragments.tour

import com.dorderio.core.util.withId
import com.dorderio.core.util.withArgs
import com.dorderio.app.DialogScreen
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.model.Event
import com.dorderio.app.model.FileAction
import com.dorderio.app.model.FileDownloadData
import com.dorderio.app.model.Project
import com.dorderio.app.network.ConvertToPdfService
import com.dorderio.app.network.PdfConvertService
import com.dorderio.app.fragments.ConvertFiles
import com.dorderio.app.model.cacheProject
import com.dorderio.app.utilities.isPdfImportAvailable
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.util.hasActiveView
import com.dorderio.core.util.toast
import com.dorderio.core.util.toolbarActivity
import com.dorderio.wattpadcovers.R
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.launch

/**
 * A screen from which PDFs are opened for editing or imported, and other files converted to PDF
 * ([HomeTools][com.dorderio.app.fragments.HomeTools], [Home][com.dorderio.app.fragments.create.Home]).
 * It asks for the file (after the storage permission), hands the picked file on
 * ([OnPdfEditingEvent]) and shows the state of the import or conversion in a snackbar whose action
 * follows the status' [FileAction].
 */
interface PdfEditingEntryPoint {

    companion object {
        /** How often the stored import and conversion statuses are read while a job runs, in ms. */
        const val pollingInterval = 1000L

        /** The request code of the storage permission asked for before a file is picked. */
        const val REQUEST_CODE_READ = 5003

        private const val STATE_FORMAT = "statePdfEditingFormat"
        private const val STATE_FOR_EDITING = "statePdfEditingForEditing"
        private const val STATE_ANY_FILE = "statePdfEditingAnyFile"
    }

    /** How the files opened here are reported ("home" ...). */
    val via: String

    /** The format a picked file is converted from, or null for a PDF. */
    var scheduledFormat: ConvertToPdfService.Format?
    var clickedViewId: Int?

    /** The file is asked for once the host resumes (the permission was granted meanwhile). */
    var requestFileOnResume: Boolean

    /** The picked PDF is opened for editing rather than imported. */
    var requestingPdfForEditing: Boolean

    /** Any file may be picked, not only a PDF. */
    var requestingAnyFile: Boolean

    val hostFragment: ScreenFragment
    val hostActivity: ToolbarActivity?
        get() = hostFragment.toolbarActivity

    /** The folder an imported file goes to, 0 for the top level. */
    val folderId: Long
        get() = hostFragment.arguments?.getLong("argFolderId") ?: 0L

    /** Import status isn't read when this install can't import PDFs. */
    fun shouldSkipPolling(): Boolean = !isPdfImportAvailable()

    /** Starts watching the stored import and conversion statuses for as long as the view lives. */
    fun initPdfEditing() {
        hostFragment.viewLifecycleOwner.lifecycleScope.launch { checkForPdfNotifications() }
    }

    /** Shows (or hides) that a PDF is being prepared for editing. */
    fun setPdfEditingVisible(visible: Boolean) {
        if (visible)
            startPdfEditFlow()
        else
            showLoading(false)
    }

    /** Picks a PDF and opens it for editing. */
    fun startPdfEditFlow() {
        requestingPdfForEditing = true
        openDefault()
    }

    /** Picks a file of [format] and converts it to PDF. */
    fun openFormat(format: ConvertToPdfService.Format) {
        scheduledFormat = format
        requestingAnyFile = true
        requestFile()
    }

    /** Picks a PDF. */
    fun openDefault() {
        scheduledFormat = null
        requestingAnyFile = false
        requestFile()
    }

    /** A file that was asked for before goes on; otherwise a PDF is picked for editing. */
    fun onStartScheduledOrPdfEdit() {
        if (scheduledFormat == null)
            requestingPdfForEditing = true
        OnFormatSelected(scheduledFormat, this)()
    }

    /** Asks for the file once the storage can be read; the answer comes as "cmdFileSelected". */
    fun requestFile() {
        val activity = hostActivity ?: return
        // From Android 13 (API 33) on the storage permission is granted no more, and the document picker needs none.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            @Suppress("DEPRECATION")
            hostFragment.requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), REQUEST_CODE_READ)
            return
        }
        PdfTour.sendEditRequestEvent(scheduledFormat)
        // The picked file (for a merge or the convert screen's pictures, the picked files) comes back as "cmdFileSelected" for the host screen
        activity.showDialog(DialogScreen.FILE_PICKER.create().withId(hostFragment.hashCode().toLong())
            .withArgs("text" to if (scheduledFormat == null) "application/pdf" else "*/*",
                "argMultiple" to ((hostFragment as? ConvertFiles)?.picksSeveralFiles == true)))
    }

    fun showLoading(loading: Boolean) = hostFragment.setProgressVisibility(if (loading) View.VISIBLE else View.GONE)

    /** Keeps a server PDF's new password with the project; it is used when the PDF is made. */
    fun changePassword(project: Project, password: String) {
        project.password = password
        hostActivity?.cacheProject(project, notify = true)
    }

    /** Shows [status] in a snackbar, or hides it for null. The same message isn't shown twice unless [force]d. */
    fun updateStatus(status: FileDownloadData?, force: Boolean?) {
        val view = hostFragment.view ?: return
        val shown = view.getTag(R.id.pdfEditingStatus) as? Snackbar
        if (status == null) {
            shown?.dismiss()
            view.setTag(R.id.pdfEditingStatus, null)
            return
        }
        if (force != true && shown?.isShownOrQueued == true && view.getTag(R.id.pdfEditingStatusMessage) == status.message)
            return
        shown?.dismiss()

        val isImport = status.eventName.startsWith("cmdPdfImport")
        val isConversion = status.eventName.startsWith("cmdPdfConver") || status.eventName.startsWith("cmdConvertToPdf")
        val isExport = status.eventName.startsWith("cmdPdfExport")
        val isMerge = status.eventName.startsWith("cmdPdfMerge")
        val isDownload = status.eventName.startsWith("cmdFileDownload")
        val isProgress = !status.expectUserAction && status.action == null

        val snackbar = Snackbar.make(view, status.message, if (isProgress || status.expectUserAction) Snackbar.LENGTH_INDEFINITE else Snackbar.LENGTH_LONG)
        val event = Event(status.eventName, data = status)
        val action: Pair<Int?, ((ToolbarActivity) -> Unit)?> = when (status.action) {
            FileAction.OPEN -> R.string.open to OpenEditor(this, status)
            FileAction.RETRY -> R.string.retry to RetryStatusAction(status.retryAction?.let { Intent(it) }, isImport, status, isConversion, isDownload)
            FileAction.CANCEL -> android.R.string.cancel to ShowStatusClick(isImport, isConversion, isExport, isMerge, isDownload)
            FileAction.CONTINUE -> R.string.action_continue to StartPdfImport(status)
            FileAction.CONTACT -> R.string.contact_support to OpenSendPdfAction(status, event)
            FileAction.ENTER_PASSWORD, FileAction.REENTER_PASSWORD -> R.string.enter_password to OpenPasswordAction(status)
            FileAction.REPLACE_MISSING_FONTS -> R.string.action_continue to StartPdfImportAction(status)
            FileAction.SPLIT_PDF -> R.string.split_pdf to SplitPdf(status)
            FileAction.UPLOAD_AGAIN -> R.string.shrink_pdf to StartShrinkPdf(status)
            FileAction.UPLOAD_OTHER -> R.string.open to ImportLoadingAction(isImport, this)
            FileAction.UPGRADE, FileAction.UPGRADE_PROCESSING, FileAction.BUY_CREDITS ->
                R.string.upgrade to ConversionHintAction(status, isImport, isConversion, isExport)
            null -> if (isProgress) android.R.string.cancel to ShowStatusClick(isImport, isConversion, isExport, isMerge, isDownload)
                else null to null
        }
        val (label, onActionClick) = action
        if (label != null && onActionClick != null)
            snackbar.setAction(label) { ShowStatusAction(null, status, this, onActionClick)() }
        ProgressSnackbarAction(isProgress, this, status)(snackbar.view)

        view.setTag(R.id.pdfEditingStatus, snackbar)
        view.setTag(R.id.pdfEditingStatusMessage, status.message)
        snackbar.show()
    }

    /** Shows the progress of [status] on the progress bar inflated into the snackbar. */
    fun bindProgress(view: View, status: FileDownloadData) {
        val bar = view as? ProgressBar ?: (view as? ViewGroup)?.children?.filterIsInstance<ProgressBar>()?.lastOrNull() ?: return
        bar.isIndeterminate = status.indeterminate
        bar.progress = status.progress
    }

    fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState == null)
            return
        scheduledFormat = savedInstanceState.getInt(STATE_FORMAT, -1).takeIf { it > -1 }?.let { ConvertToPdfService.Format.values()[it] }
        requestingPdfForEditing = savedInstanceState.getBoolean(STATE_FOR_EDITING)
        requestingAnyFile = savedInstanceState.getBoolean(STATE_ANY_FILE)
    }

    fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(STATE_FORMAT, scheduledFormat?.ordinal ?: -1)
        outState.putBoolean(STATE_FOR_EDITING, requestingPdfForEditing)
        outState.putBoolean(STATE_ANY_FILE, requestingAnyFile)
    }

    fun onResume() {
        if (requestFileOnResume) {
            requestFileOnResume = false
            requestFile()
        }
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != REQUEST_CODE_READ || grantResults.isEmpty())
            return
        if (grantResults.any { it != PackageManager.PERMISSION_GRANTED })
            hostFragment.toast(R.string.request_cancelled)
        else if (hostFragment.isResumed)
            requestFile()
        else
            requestFileOnResume = true
    }

    fun onEventMainThread(event: Event) {
        when (event.command) {
            "cmdStartPdfEdit" -> if (hostFragment.hasActiveView) startPdfEditFlow()
            "cmdFileSelected" -> if (event.destinationId == hostFragment.hashCode()) {
                OnPdfEditingEvent(event, this)(isPdfImportAvailable())
                scheduledFormat = null
                requestingPdfForEditing = false
            }
            else -> (event.data as? FileDownloadData)?.let { updateStatus(it, false) }
        }
    }
}

/** The activity of the host screen. */
val PdfEditingEntryPoint.activity: ToolbarActivity?
    get() = hostActivity

val PdfEditingEntryPoint.toolbarActivity: ToolbarActivity?
    get() = hostActivity

val PdfEditingEntryPoint.fragment: ScreenFragment?
    get() = hostFragment

/** The format a picked file is converted from, null for a PDF. */
val PdfEditingEntryPoint.format: ConvertToPdfService.Format?
    get() = scheduledFormat

/** A picked PDF is imported (uploaded) rather than opened for editing. */
val PdfEditingEntryPoint.isUpload: Boolean
    get() = !requestingPdfForEditing

val PdfEditingEntryPoint.isImportMode: Boolean
    get() = isUpload

val PdfEditingEntryPoint.isConversionMode: Boolean
    get() = scheduledFormat != null
