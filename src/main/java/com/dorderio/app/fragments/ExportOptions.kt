/*
 * Builds the list of things to do with the picked pages of a project: the MainAction entries whose
 * predicate holds for the project, restrictions, flow and pages, then, in the SHARE flow, the apps
 * found through the package manager. onCreate reads the project, flow and pages from the arguments
 * before anything else uses them. refreshFromNetwork fills shareItems and refreshes the list,
 * which getItems builds from both parts. A click runs a main action, shares a reel, or picks a
 * format for an app and shares with it. Exports go through download, which adds its options to the
 * service intent, while PDF tools start PdfConvertService directly and then finish the activity.
 */
package com.dorderio.app.fragments

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.Screen
import com.dorderio.app.activity.main.OrderPrintActivity
import com.dorderio.app.activity.main.SchedulePostActivity
import com.dorderio.app.activity.main.TeamActivity
import com.dorderio.app.model.Event
import com.dorderio.app.model.ExportFlow
import com.dorderio.app.model.Project
import com.dorderio.app.network.DownloadProjectService
import com.dorderio.app.network.Format
import com.dorderio.app.network.PdfConvertService
import com.dorderio.app.utilities.hasConverter
import com.dorderio.core.fragment.FragmentDescribable
import com.dorderio.core.fragment.OptionsScreenFragment
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.util.hasActiveView
import com.dorderio.core.util.launchService
import com.dorderio.core.util.newIntent
import com.dorderio.wattpadcovers.R
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The EXPORT_OPTIONS screen beside the page strip ([ExportOverview]): what can be done with the
 * picked pages ("argPages") of the project ("argProject") in the [ExportFlow] ("argExportFlow"):
 * the [MainAction]s that hold for them, then, when sharing, the apps that take the export. Its downloads pass the
 * checks of [Download].
 */
class ExportOptions : OptionsScreenFragment<FragmentDescribable>(), Download {
    override val screen = Screen.EXPORT_OPTIONS

    /** One thing to do with the pages, offered while [isAvailable] holds. */
    enum class MainAction(@StringRes override val titleId: Int, val isAvailable: (Project, JSONObject?, ExportFlow, List<Int>) -> Boolean) : FragmentDescribable {
        SHARE_IMAGE(R.string.share_as_image, ExportOptionsMainActionShareImage),
        SCHEDULE(R.string.schedule, MainActionShareUsageFile),
        SHARE_FILE(R.string.share_as_pdf, MainActionShareFileAllowed),
        TEAM_UP(R.string.team, MainActionShareIfTeamShareable),
        DOWNLOAD_JPG(R.string.download_as_jpg, DownloadAsJpgAvailable),
        DOWNLOAD_PNG(R.string.download_as_png, DownloadAsPngAvailable),
        DOWNLOAD_PDF(R.string.download_as_pdf, DownloadAsPdfAvailable),
        DOWNLOAD_MP4(R.string.download_as_mp4, DownloadAsMp4Available),
        PRINT_FILE(R.string.download_print_pdf, MainActionDownloadOrPrintFile),
        SAVE_PDF(R.string.download, ExportOptionsMainActionSavePdf),
        ADD_IMAGE_SEGMENT(R.string.add_to_video, ExportOptionsMainActionAddImageSegment),
        ADD_VIDEO_OVERLAY(R.string.add_as_video_overlay, ExportOptionsMainActionAddVideoOverlay),
        CONVERT_TO_PDF(R.string.convert_to_pdf, ConvertToPdfAvailable),
        CONVERT_FILE(R.string.convert, MainActionConvertDownloadFile),
        SPLIT_PDF(R.string.split_pdf, ExportOptionsMainActionSplitPdf),
        SHRINK_PDF(R.string.shrink_pdf, ExportOptionsMainActionShrinkPdf),
        PDF_TO_JPG(R.string.pdf_to_jpg, ExportOptionsMainActionConvertToJpg),
        PDF_TO_PNG(R.string.pdf_to_png, ConvertToPngAvailable),
        PDF_TO_DOC(R.string.pdf_to_word, ExportOptionsMainActionConvertToDoc),
        EXPORT_ALL_PAGES(R.string.export_all_pages, MainActionAllPagesSelected),
        EXPORT_SELECTED_PAGES(R.string.export_selected_pages, MainActionSomePagesSelected),
        ORDER_PRINT(R.string.order_print, MainActionPrintOrderAllowed),
        REQUEST_FEATURE(R.string.request_a_feature, MainActionAlwaysTrue)
    }

    /** An app that takes the export: [resolveInfo]'s activity, which accepts PDFs when [pdf]. */
    class ExportItem(val resolveInfo: ResolveInfo, override val title: String?, override val icon: Drawable?, private val pdf: Boolean) : FragmentDescribable {
        fun isPdf(): Boolean = pdf
    }

    /** Posting the video as a reel through [packageName]'s [intentAction]; its [label] is the app's own when it lists one. */
    class ReelsAction(var label: String, val packageName: String, val intentAction: String) : FragmentDescribable {
        /**
         * The title is read from label on each access, and label is a var, so a later change to
         * label shows up in the title.
         */
        override val title: String get() = label
    }

    /**
     * This is filled in onCreate, before getItems or any click reads it.
     */
    override lateinit var project: Project
    override val hostFragment: ScreenFragment get() = this
    override var scheduledIntent: Intent? = null
    var flow: ExportFlow = ExportFlow.SHARE
    /**
     * These are indices into project.pages, and they are also the pages that downloads,
     * conversions and print orders send.
     */
    var selectedPages: List<Int> = emptyList()

    /** The picked pages as the download services take them. */
    val pages: IntArray get() = selectedPages.toIntArray()
    /** The workspace's restrictions ("argRestrictions"), null for none. */
    val restrictions: JSONObject? by lazy(LazyThreadSafetyMode.NONE) { arguments?.getString("argRestrictions")?.let(::JSONObject) }

    /** The formats each share target (by [getShareName]) was found to take. */
    val formatsByName = HashMap<String, MutableList<Format>>()
    /**
     * These are the reel actions and share targets found by refreshFromNetwork; the list stays
     * empty before that and outside the SHARE flow.
     */
    private var shareItems: List<FragmentDescribable> = emptyList()

    val canUpdateUi: Boolean get() = hasActiveView
    /**
     * Unlike canUpdateUi, this is also false once the activity is finishing or gone.
     */
    fun isUiActive(): Boolean = hasActiveView && activity?.isFinishing == false

    override val doInitialRefreshFromNetwork: Boolean get() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        // A missing argProject, or one that parseProject turns into null, leaves an empty Project.
        project = args?.getString("argProject")?.let { Project.parseProject(it) } ?: Project()
        // The flow is matched by enum name; a missing or unknown name falls back to SHARE.
        flow = args?.getString("argExportFlow")?.let { name -> ExportFlow.entries.find { it.name == name } } ?: ExportFlow.SHARE
        // Without argPages, every page is picked; e.g. a 3-page project gives [0, 1, 2].
        selectedPages = args?.getIntArray("argPages")?.toList() ?: project.pages.indices.toList()
    }

    /**
     * The main actions come first, then the reel actions and share targets, in the order
     * findShareTargets returned them.
     */
    override fun getItems(): List<FragmentDescribable> =
        MainAction.entries.filter { it.isAvailable(project, restrictions, flow, selectedPages) } + shareItems

    /** Lists the apps that take the export when sharing. */
    override fun refreshFromNetwork() {
        val activity = activity
        // Share targets are only looked up in the SHARE flow, but refreshItems runs either way so
        // that the main actions show.
        if (flow == ExportFlow.SHARE && activity != null)
            shareItems = findShareTargets(activity)
        refreshItems()
    }

    /** The apps that take one of the export's formats, most used first; the app itself and the converters it offers aside. */
    fun findShareTargets(activity: FragmentActivity): List<FragmentDescribable> {
        // Animated projects offer MP4 in place of PNG, and only they get the reel entry below.
        val formats = if (project.isAnimated) arrayOf(Format.MP4, Format.JPG, Format.PDF) else arrayOf(Format.JPG, Format.PNG, Format.PDF)
        val pm = activity.packageManager
        // The map is cleared so that formats from an earlier lookup don't stay attached to targets
        // that no longer match.
        formatsByName.clear()
        // Keyed by getShareName, this keeps the first ResolveInfo found for each target, so one
        // app matching several MIME types appears once.
        val found = LinkedHashMap<String, ResolveInfo>()
        for (format in formats) {
            // There is one ACTION_SEND query per format; a target matching several gets each one
            // added, e.g. JPG then PDF.
            val intent = Intent(Intent.ACTION_SEND).setType(format.mimeType)
            for (ri in pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
                val name = getShareName(activity, ri)
                formatsByName.getOrPut(name) { ArrayList() } += format
                found.getOrPut(name) { ri }
            }
        }
        val reelsActions = if (Format.MP4 in formats) mutableListOf(ReelsAction(getString(R.string.share_as_reel), "com.facebook.katana", "com.facebook.reels.SHARE_TO_REEL")) else null
        val filter = ResolveActionFilter(this, activity, reelsActions, formats, listOf(activity.applicationInfo.loadLabel(pm).toString()), hasConverter(),
            getString(R.string.convert), getString(R.string.convert_to_pdf), getString(R.string.pdf_to_word), getString(R.string.pdf_to_jpg),
            getString(R.string.pdf_to_png), emptyList())
        // An item is marked as taking PDFs when PDF is among the formats recorded for its name
        // during the queries above.
        val targets = found.values.filter(filter).sortedWith(PackageOrderComparator(emptyList(), ignoreDorderio = false))
            .map { ExportItem(it, getShareLabel(activity, it), it.loadIcon(pm), Format.PDF in formatsByName[getShareName(activity, it)].orEmpty()) }
        // Reel actions are listed before the app targets.
        return reelsActions.orEmpty() + targets
    }

    /** The name a share target is told apart by: its app and activity. */
    fun getShareName(activity: FragmentActivity, ri: ResolveInfo): String = ri.activityInfo.packageName + "/" + ri.activityInfo.name

    /** The label a share target shows. */
    fun getShareLabel(activity: FragmentActivity, ri: ResolveInfo): String = ri.loadLabel(activity.packageManager).toString()

    override fun onItemClick(view: View, position: Int) {
        val activity = activity ?: return
        when (val item = items.getOrNull(position)) {
            is MainAction -> onMainAction(item)
            is ReelsAction -> download(Format.MP4, shareToPackage = item.packageName, customIntentAction = item.intentAction)
            is ExportItem -> lifecycleScope.launch {
                // A null result becomes an empty array, and share then falls back to JPG unless
                // the MP4 or PDF rule applies.
                val formats = executeFormats(activity, item)(this).orEmpty().toTypedArray()
                // An item without a title is not shared.
                val title = item.title ?: return@launch
                // With several pages and a target taking PDF plus another format, the user
                // chooses; e.g. 3 pages to an app taking JPG and PDF shows the question, while 1
                // page goes straight to share.
                if (selectedPages.size > 1 && Format.PDF in formats && formats.size > 1)
                    AlertDialog.Builder(activity).setMessage(getString(R.string.share_s_pages_as_pdf_q, selectedPages.size))
                        .setPositiveButton(R.string.share_as_pdf) { d, _ -> ShareItemAction(this@ExportOptions, item, item.resolveInfo.activityInfo.packageName, arrayOf(Format.PDF))(d) }
                        .setNegativeButton(R.string.share_as_image) { d, _ -> ShareItemAction(this@ExportOptions, ExportItem(item.resolveInfo, title, null, false), item.resolveInfo.activityInfo.packageName, formats)(d) }
                        .setOnDismissListener(ExportOptionsShareDismiss)
                        .show()
                else
                    share(item, title, item.resolveInfo.activityInfo.packageName, item.isPdf(), formats)
            }
        }
    }

    fun onMainAction(action: MainAction) {
        val activity = activity ?: return
        when (action) {
            MainAction.SHARE_IMAGE -> lifecycleScope.launch { ExportOptionsShareAction(this@ExportOptions, "")() }
            MainAction.SCHEDULE -> startActivity(activity.newIntent<SchedulePostActivity>("argProject" to project.toJson()))
            MainAction.SHARE_FILE -> download(Format.PDF, shareToPackage = "")
            MainAction.TEAM_UP -> startActivity(activity.newIntent<TeamActivity>("argProject" to project.toJson()))
            MainAction.DOWNLOAD_JPG -> requestImages(Format.JPG)
            MainAction.DOWNLOAD_PNG -> requestImages(Format.PNG)
            // These five actions make the same PDF download with the defaults: high quality, and
            // no split, shrink or ZIP.
            MainAction.DOWNLOAD_PDF, MainAction.SAVE_PDF, MainAction.CONVERT_TO_PDF, MainAction.CONVERT_FILE, MainAction.EXPORT_SELECTED_PAGES -> download(Format.PDF)
            MainAction.PRINT_FILE -> download(Format.PDF, highQuality = true)
            MainAction.EXPORT_ALL_PAGES -> download(Format.PDF, split = false)
            MainAction.DOWNLOAD_MP4 -> download(Format.MP4)
            // An animated project with any page count but one goes as MP4, otherwise as PNG; e.g.
            // one page of an animated project is a PNG. The overlay variant asks for a transparent
            // background, and both send the result to this app with ACTION_SEND.
            MainAction.ADD_IMAGE_SEGMENT, MainAction.ADD_VIDEO_OVERLAY -> download(Format.MP4.takeIf { project.isAnimated && selectedPages.size != 1 } ?: Format.PNG,
                transparentBackground = action == MainAction.ADD_VIDEO_OVERLAY, shareToPackage = activity.packageName, customIntentAction = Intent.ACTION_SEND)
            MainAction.SPLIT_PDF -> convert(PdfConvertService.Action.SPLIT_PDF)
            MainAction.SHRINK_PDF -> convert(PdfConvertService.Action.SHRINK_PDF)
            MainAction.PDF_TO_JPG -> convert(PdfConvertService.Action.PDF_TO_JPG)
            MainAction.PDF_TO_PNG -> convert(PdfConvertService.Action.PDF_TO_PNG)
            MainAction.PDF_TO_DOC -> convert(PdfConvertService.Action.PDF_TO_DOC)
            // The result of request code 9002 comes back through onActivityResult.
            MainAction.ORDER_PRINT -> startActivityForResult(activity.newIntent<OrderPrintActivity>("argProject" to project.toJson(), "argPrintPages" to pages), 9002)
            MainAction.REQUEST_FEATURE -> AlertDialog.Builder(activity).setMessage(R.string.missing_an_option_q)
                .setPositiveButton(R.string.request_a_feature) { d, _ -> OpenFeatureRequestClick(this)(d) }.setNegativeButton(android.R.string.cancel, null).show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is handed on with its request code, so continueInEditor receives the 9002
        // result of ORDER_PRINT too.
        activity?.let { OrderPrintActivity.continueInEditor(it, requestCode, resultCode, data) }
    }

    /** Several images may come as one ZIP file: the user is asked which. */
    private fun requestImages(format: Format) {
        // With one page, or none, the download starts directly without asking.
        if (selectedPages.size < 2)
            return download(format)
        // The two buttons build StartDownloadClick with the same arguments except one flag, true
        // for the ZIP choice and false for separate files.
        AlertDialog.Builder(requireContext()).setMessage(getString(R.string.download_d_images_as_zip_q, selectedPages.size))
            .setPositiveButton(R.string.zip) { d, _ -> StartDownloadClick(this, format, true, false, false, false, null, true, null)(d) }
            .setNegativeButton(R.string.separate_files) { d, _ -> StartDownloadClick(this, format, true, false, false, false, null, false, null)(d) }
            .show()
    }

    /** Shares the picked pages with [packageName] ([title]) in the first of [supportedFormats] the project has. */
    fun share(item: ExportItem, title: String, packageName: String, isPdf: Boolean, supportedFormats: Array<Format>) {
        // MP4 wins for an animated project when it is offered; a target taking PDFs gets PDF when
        // the project is a PDF or JPG isn't offered; otherwise the first offered format is used,
        // or JPG when none is. E.g. a still, non-PDF project with [JPG, PDF] and isPdf true gives
        // JPG.
        val format = when {
            project.isAnimated && Format.MP4 in supportedFormats -> Format.MP4
            isPdf && (project.isPdf || Format.JPG !in supportedFormats) -> Format.PDF
            else -> supportedFormats.firstOrNull() ?: Format.JPG
        }
        // One page as an image goes straight from its preview.
        if (format == Format.JPG && selectedPages.size == 1) {
            lifecycleScope.launch { ExportOptionsShareAction(this@ExportOptions, packageName)() }
            return
        }
        // A ZIP is used only for several non-PDF pages sent to a target that doesn't take PDFs;
        // e.g. 4 JPG pages to an image-only app arrive as one ZIP.
        download(format, shareToPackage = packageName, multipleImagesAsZip = format != Format.PDF && selectedPages.size > 1 && !item.isPdf())
    }

    /** Exports the picked pages in [format] once [Download]'s checks let it; the export screen then closes. */
    fun download(
        format: Format, highQuality: Boolean = true, transparentBackground: Boolean = false, split: Boolean = false, shrink: Boolean = false,
        shareToPackage: String? = null, multipleImagesAsZip: Boolean = false, customIntentAction: String? = null
    ) = download(format, pages, if (highQuality) format.quality else "low", transparentBackground) { intent ->
        if (format == Format.PDF)
            // PDF options are added only for PDF downloads, and before the remaining options are
            // applied.
            DownloadProjectService.applyPdfOptions(intent)
        DownloadOptionsApplier(split, shrink, multipleImagesAsZip, shareToPackage, customIntentAction)(intent)
    }

    /** The download starts: the screen closes with RESULT_OK. */
    override fun Activity.onDownload(intent: Intent, proceed: Activity.() -> Unit) = proceed()

    /** A download held for a credit or a shared love resumes here. */
    override fun onEventMainThread(event: Event) = super.onEventMainThread(event)

    /** Runs the PDF tool [action] on the picked pages. */
    private fun convert(action: PdfConvertService.Action) {
        val activity = activity ?: return
        // isCompressing is set only for SHRINK_PDF, and the tool runs on the picked pages rather
        // than on every page.
        activity.launchService(PdfConvertService.create(activity, project, action, pages, zip = false,
            isCompressing = action == PdfConvertService.Action.SHRINK_PDF, shareToPackage = null, url = project.path))
        // The activity closes once the service has been launched, so the tool goes on without this
        // screen.
        activity.finish()
    }
}
