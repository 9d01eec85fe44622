package com.dorderio.app.fragments

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.Screen
import com.dorderio.app.fragments.tour.PdfEditingEntryPoint
import com.dorderio.app.model.DescriptionIdProvider
import com.dorderio.app.model.Event
import com.dorderio.app.model.FileAction
import com.dorderio.app.model.FileDownloadData
import com.dorderio.app.model.Project
import com.dorderio.app.network.ConvertToPdfService
import com.dorderio.app.network.PdfConvertService
import com.dorderio.app.utilities.convertFilesToPdf
import com.dorderio.app.utilities.getPreferences
import com.dorderio.app.utilities.hasConverter
import com.dorderio.app.utilities.pdfCacheDir
import com.dorderio.core.base.remove
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.fragment.OptionsScreenFragment
import com.dorderio.core.util.fileFrom
import com.dorderio.core.util.ioDispatcher
import com.dorderio.core.util.launchService
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The CONVERT screen: the PDF tools of [PdfConvertService] (split, shrink, merge, to JPG, PNG and
 * Word) and, with the converter, the conversions of other files to PDF ([ConvertToPdfService]). A
 * tool runs on the PDF picked next; MERGE_PDF merges the picked files. Opened with "argAction" it
 * starts that tool at once. The running job's state shows as the status snackbar.
 */
class ConvertFiles : OptionsScreenFragment<DescriptionIdProvider>(), PdfEditingEntryPoint {
    override val screen = Screen.CONVERT
    override val via = "convert"
    override var scheduledFormat: ConvertToPdfService.Format? = null
    override var clickedViewId: Int? = null
    override var requestFileOnResume = false
    override var requestingPdfForEditing = false
    override var requestingAnyFile = false
    override val hostFragment: ConvertFiles get() = this

    /** The tool that runs on the next picked PDF. */
    var pendingAction: PdfConvertService.Action? = null

    /** A merge, or a conversion of pictures (which become one PDF), picks several files. */
    val picksSeveralFiles: Boolean
        get() = pendingAction == PdfConvertService.Action.MERGE_PDF || scheduledFormat?.toExtension().let { it == "jpg" || it == "png" }

    /** Where a merge is reported to come from. */
    val source: String get() = if (arguments?.getBoolean("argCreateFlow") == true) "create" else via

    override fun getItems(): List<DescriptionIdProvider> =
        PdfConvertService.Action.entries + if (hasConverter()) ConvertToPdfService.Format.entries.filter { it.isSupported } else emptyList()

    override fun onCreateView(savedInstanceState: Bundle?) {
        super.onCreateView(savedInstanceState)
        initPdfEditing()
        if (savedInstanceState == null)
            arguments?.getString("argAction")?.let { name -> PdfConvertService.Action.entries.find { it.name == name } }?.let(::startAction)
    }

    override fun onItemClick(view: View, position: Int) {
        when (val item = items.getOrNull(position)) {
            is PdfConvertService.Action -> startAction(item)
            is ConvertToPdfService.Format -> openFormat(item)
        }
    }

    /** Asks for the PDF (or, to merge, the files) that [action] runs on. */
    fun startAction(action: PdfConvertService.Action) {
        pendingAction = action
        openDefault()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super<OptionsScreenFragment>.onCreate(savedInstanceState)
        super<PdfEditingEntryPoint>.onCreate(savedInstanceState)
        pendingAction = savedInstanceState?.getInt("statePendingAction", -1)?.takeIf { it > -1 }?.let { PdfConvertService.Action.entries[it] }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super<OptionsScreenFragment>.onSaveInstanceState(outState)
        super<PdfEditingEntryPoint>.onSaveInstanceState(outState)
        outState.putInt("statePendingAction", pendingAction?.ordinal ?: -1)
    }

    override fun onResume() {
        super<OptionsScreenFragment>.onResume()
        super<PdfEditingEntryPoint>.onResume()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super<OptionsScreenFragment>.onRequestPermissionsResult(requestCode, permissions, grantResults)
        super<PdfEditingEntryPoint>.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * A file picked for a pending tool goes to that tool (several files to the merge), a status to
     * [setStatus]; every other event to the PDF editing flow.
     */
    override fun onEventMainThread(event: Event) {
        val action = pendingAction
        (event.data as? FileDownloadData)?.let { return showMessage(it, forceUpdate = false) }
        val pictures = (event.obj as? List<*>)?.filterIsInstance<Uri>()
        if (event.command == "cmdFileSelected" && event.destinationId == hashCode() && action == null && pictures != null) {
            scheduledFormat = null
            lifecycleScope.launch { convertPictures(pictures) }
            return
        }
        if (event.command != "cmdFileSelected" || event.destinationId != hashCode() || action == null)
            return super<PdfEditingEntryPoint>.onEventMainThread(event)
        pendingAction = null
        lifecycleScope.launch {
            if (event.obj is List<*>)
                return@launch convertEventFiles(event)
            val url = event.obj.toString()
            val uri = Uri.parse(url)
            // The picker answers a content uri: the PDF is copied to the PDF folder first, as the merge's files are.
            val host = activity ?: return@launch
            val path = if (uri.scheme != "content") uri.path ?: url
                else host.fileFrom(host.intent, uri, withContext(ioDispatcher) { folderOrNull } ?: return@launch, overwrite = true).first?.path ?: return@launch
            val project = loadProject(path) ?: return@launch
            // Once the list is laid out, a notification left for this file goes and the tool runs.
            view?.let { recyclerView.post { ExecuteOnLaidOut(this@ConvertFiles, url, action, project)(recyclerView) } }
        }
    }

    /** Copies the pictures at [uris] to read them, and makes them one PDF among the user's PDFs. */
    private suspend fun convertPictures(uris: List<Uri>) {
        val host = toolbarActivity ?: return
        val files = mutableMapOf<File, String>()
        for (uri in uris) {
            val (file, originalPath) = host.fileFrom(host.intent, uri, host.pdfCacheDir(), overwrite = true)
            files[file ?: return host.toast(R.string.the_selected_file_seems_to_be_missing)] = originalPath
        }
        host.convertFilesToPdf(files, via)
    }

    /**
     * Shows [status] with the action its [FileAction] offers; with [track] a null status also
     * clears the stored convert status.
     */
    fun setStatus(status: FileDownloadData?, track: Boolean) {
        if (status == null) {
            if (track)
                getPreferences().remove("prefsKeyConvertStatus")
            return updateStatus(null, true)
        }
        val view = view ?: return
        val action = status.action
        val toPdf = status.eventName.startsWith("cmdConvertToPdf")
        val onAction: Pair<Int, (Activity) -> Unit>? = when (action) {
            FileAction.OPEN -> R.string.open to ConvertFilesOpenProject(status, this)
            FileAction.CONTACT -> R.string.contact_support to ConvertFilesContactSupport(status)
            FileAction.ENTER_PASSWORD, FileAction.REENTER_PASSWORD -> R.string.enter_password to ConvertFilesOpenPdfPassword(status, action)
            FileAction.UPGRADE, FileAction.UPGRADE_PROCESSING, FileAction.BUY_CREDITS -> R.string.upgrade to ConvertFilesShowFileActionHint(action)
            FileAction.RETRY -> R.string.retry to ConvertFilesStartStatusService(status, toPdf)
            FileAction.CANCEL -> android.R.string.cancel to ConvertFilesCancelNotifications
            FileAction.SPLIT_PDF -> R.string.split_pdf to { _: Activity -> launchConversion { convertStatusProject(status, PdfConvertService.Action.SPLIT_PDF) } }
            FileAction.UPLOAD_AGAIN -> R.string.shrink_pdf to { _: Activity -> launchConversion { convertStatusProject(status, PdfConvertService.Action.SHRINK_PDF) } }
            FileAction.CONTINUE -> R.string.action_continue to { a: Activity ->
                val convertAction = status.actionName?.let { n -> PdfConvertService.Action.entries.find { it.name == n } }
                val host = a as? ToolbarActivity
                if (convertAction != null && host != null) launchConversion { convertWhenRunning(status, host, convertAction) }
            }
            else -> null
        }
        val snackbar = Snackbar.make(view, status.message, if (onAction != null || !status.expectUserAction && status.progress < 100) Snackbar.LENGTH_INDEFINITE else Snackbar.LENGTH_LONG)
        onAction?.let { (label, block) -> snackbar.setAction(label) { activity?.let(block) } }
        snackbar.show()
    }

    private fun launchConversion(block: suspend ConvertFiles.() -> Unit) {
        lifecycleScope.launch { block() }
    }

    fun showMessage(status: FileDownloadData, forceUpdate: Boolean) {
        if (forceUpdate || status.action != null) setStatus(status, track = false) else updateStatus(status, false)
    }

    /** The project of the PDF at [path], read off the UI thread; null without an activity. */
    suspend fun loadProject(path: String): Project? {
        val context = context ?: return null
        return withContext(ioDispatcher) { Project.createFromPath(path, context) }
    }

    /** Starts [action] on all pages of [project]. */
    fun convertProject(action: PdfConvertService.Action, project: Project) {
        val context = context ?: return
        launchService(context, PdfConvertService.create(context, project, action, IntArray(project.pages.size) { it }, zip = false,
            isCompressing = action == PdfConvertService.Action.SHRINK_PDF, shareToPackage = null, url = project.path))
    }

    /** Runs [action] on [project]; MERGE_PDF asks for the other files first. */
    fun executeNext(action: PdfConvertService.Action, project: Project) {
        if (action == PdfConvertService.Action.MERGE_PDF)
            startAction(action)
        else
            convertProject(action, project)
    }

    /** Once a conversion started, its earlier status goes. */
    fun onConverted(status: FileDownloadData) {
        if (status.isSuccessful())
            setStatus(null, track = true)
    }
}
