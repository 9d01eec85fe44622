package com.dorderio.app.activity.main

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.dorderio.app.AppConfig
import com.dorderio.app.Screen
import com.dorderio.core.base.ScreenLauncher
import com.dorderio.core.base.runDelayed
import com.dorderio.core.base.colorToHexOpaque
import com.dorderio.core.base.hexToColor
import com.dorderio.core.util.withArgs
import com.dorderio.app.activity.MediaPickingFlow
import com.dorderio.app.model.EditorElement
import com.dorderio.app.model.ElementActionType
import com.dorderio.app.model.ElementType
import com.dorderio.app.fragments.editor.PullOutColorPicker
import com.dorderio.app.fragments.editor.PullOutTextEditor
import com.dorderio.app.model.Event
import com.dorderio.app.model.Media
import com.dorderio.app.model.MediaItem
import com.google.gson.reflect.TypeToken
import com.dorderio.core.util.toJson
import com.dorderio.app.model.Page
import com.dorderio.app.model.PrintOrder
import com.dorderio.app.model.Project
import com.dorderio.app.model.Size
import com.dorderio.app.model.StandardText
import com.dorderio.app.network.ConfigService
import com.dorderio.app.network.EditorUploader
import com.dorderio.app.network.Repository
import com.dorderio.app.network.UserRepository
import com.dorderio.app.ui.compose.editor.EditorTopBarActionType
import com.dorderio.app.utilities.App
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.backgroundRemoverEndpoint
import com.dorderio.app.utilities.pingForLinkWithResult
import com.dorderio.app.utilities.prefs
import com.dorderio.app.widget.IsPageHistoryEnabled
import com.dorderio.app.utilities.toJsonRequestBody
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.network.FirestarterK
import com.dorderio.core.util.toast
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.util.AsyncContext
import com.dorderio.core.util.doAsync
import com.dorderio.core.util.logException
import com.dorderio.core.util.optStringOrNull
import com.dorderio.core.util.toJsonString
import com.dorderio.core.util.intentExtra
import com.dorderio.core.util.newIntent
import com.theartofdev.edmodo.cropper.CropImage
import com.dorderio.core.util.openUrl
import com.dorderio.core.util.serialized
import com.dorderio.wattpadcovers.R
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import org.json.JSONArray
import org.json.JSONObject

/**
 * The design editor: the design is edited by the web editor in [editorWebView], which this
 * activity drives through the AppBridge scripts and which answers through [EditorEventListener].
 */
@SuppressLint("SetJavaScriptEnabled")
class DesignEditorActivity : Hilt_DesignEditorActivity(EditorTopBarActionType.values()) {

    /** What waits for the project to be saved. */
    enum class ActionOnSave { NONE, CONVERT, SHARE, DOWNLOAD, PRINT, ORDER_PRINT, CHECK_PDF_PROOF, SCHEDULE, PAGES, RESIZE, VIEW, REOPEN, DEFER_EVENT }

    /** The steps of the print flow, each with its title and the pull-out that shows it. */
    enum class PrintStep(val titleId: Int, val screen: ScreenLauncher) {
        IMAGES(R.string.print_check_images, Screen.PULL_OUT_PRINT_IMAGES),
        BLEED(R.string.print_check_bleed, Screen.PULL_OUT_PRINT_BLEED),
        PROOF(R.string.print_check_proof, Screen.PULL_OUT_PRINT_PROOF);

        fun displayName(): String = name.lowercase().replaceFirstChar { it.uppercase() }
    }

    @JvmField var repository: Repository? = null
    @JvmField var configService: ConfigService? = null
    @JvmField var userRepository: UserRepository? = null

    val events = EditorEventListener()
    var editorWebView: WebView? = null
        private set
    var project: Project? = null
    var projectVersion: Int = 0
    var currentPage: Int = 1
    var editorLoaded = false
    var applyingVersion = false
    var keepApplyingVersion = false
    var reloadRequested = false
    var isEditorBusy = false
    var isFirstLoad = true
    var designJson: JSONObject? = null
    var elements: MutableList<EditorElement> = ArrayList()
    var layerElements: MutableList<EditorElement> = ArrayList()
    val layers: MutableList<EditorElement> get() = layerElements
    /** The Layers screen shown in its container while the layers panel is open, else null. */
    val layersScreen: ScreenFragment? get() = (supportFragmentManager.findFragmentById(R.id.layersContainer) as? ScreenFragment)?.takeIf { layersOpen }
    var pendingEvent: Event? = null
    /** The page whose preview was just drawn, with the address of that preview. */
    var pendingActionForPage: Pair<Int, String>? = null
    var lastEventName: String? = null
    var latestTypedText: String? = null
    var willReplaceSvgId: String? = null
    var backRemovalImageUrl: String? = null
    val backgroundImageTasks = HashSet<String>()
    var backgroundTargetIds: MutableList<String> = mutableListOf()
    var editedElementIndices: IntArray? = null
    var currentHistoryVersion: Int = 0
    val colorNames = HashMap<Long, List<String>>()
    var restrictedTemplate: JSONObject? = null
    /** The colour action whose colours panel is open: the colour picked strokes or fills the selection. */
    var colorAction: ElementActionType? = null
    var titleRes: Int = 0
    var lastTitleRes: Int = 0
    private var savedAction = ActionOnSave.NONE

    // print flow
    var printOrder: PrintOrder? = null
    var printStep: PrintStep? = null
    val currentPrintStep: PrintStep? get() = printStep
    val printFlowActive: Boolean get() = printOrder != null && printStep != null
    val checkedPrintSteps = HashSet<PrintStep>()
    var imageQualityCheckStarted = false
    var awaitingImageQuality = false
    var bleedPresent = false
    val bleedAbsent: Boolean get() = !bleedPresent
    var bleedCheckDisabled = false
    var bleedMargins: JSONObject? = null
    var defaultMargins: JSONObject? = null
    val canOrderPrint: Boolean get() = project?.printable != false
    val supportsLandscape: Boolean get() = resources.getBoolean(R.bool.is_tablet)
    val isLargeScreen: Boolean get() = supportsLandscape
    val isLandscape: Boolean get() = resources.configuration.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE
    val detailView: View? get() = findViewById(R.id.rlEditorActionDetailed)
    val canvasView: View? get() = editorWebView
    val printCanvasHeight: Int get() = window.decorView.height / 2
    val isActivityValid: Boolean get() = isAlive()
    val projectId: String? get() = project?.projectId ?: intent.getStringExtra("argProjectId")
    val designId: String? get() = intent.getStringExtra("argDesignId") ?: project?.projectId
    val folderId: Long get() = project?.folderId ?: intent.getLongExtra("argFolderId", 0L)

    override fun onCreateView(savedInstanceState: Bundle?) {
        super.onCreateView(savedInstanceState)
        project = intent.getStringExtra("argProject")?.let { Project.parseProject(it) }
        setUpEditorEventListeners()
        editorWebView = findViewById<WebView>(R.id.editorWebView).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            addJavascriptInterface(this@DesignEditorActivity.BridgeReceiver(), "AndroidBridge")
            loadUrl(AppConfig.baseUrl() + (project?.let { "editor/?id=" + it.projectId } ?: "editor/create"))
        }
    }

    /** Messages of the web editor, as {"cmd": ..., "params": ...}. */
    inner class BridgeReceiver {
        @JavascriptInterface
        fun postMessage(json: String) = try {
            events.handleJsonMessage(json)
        } catch (t: Throwable) {
            logException(5, t)
        }
    }

    private fun setUpEditorEventListeners() {
        val pageAdded = Ref.BooleanRef()
        events.subscribe("editor.loaded", EditorLoadedListener(this))
        events.subscribe("editor.reloaded", EditorReloadedListener(this))
        events.subscribe("editor.background.loaded", BackgroundLoadedListener(this))
        events.subscribe("editor.background.changed", BackgroundChangedListener(this))
        events.subscribe("editor.background.updated", BackgroundUpdatedListener(this))
        events.subscribe("editor.element.changed", ElementChangedListener(this))
        events.subscribe("editor.selection.changed") { _, selected, _ -> onSelectionChanged(selected) }
        events.subscribe("editor.image.updated", ImageUpdatedListener(this))
        events.subscribe("editor.image.backgroundRemoved", ImageBackgroundRemovedListener(this))
        events.subscribe("editor.element.backgroundRemoved", ElementBackgroundRemovedListener(this))
        events.subscribe("editor.download.backgroundRemoved", DownloadBackgroundRemovedListener(this))
        events.subscribe("editor.page.changed", PageChangedListener(this))
        events.subscribe("editor.background.imageBackgroundRemoved", BackgroundImageBackgroundRemovedListener(this))
        events.subscribe("editor.background.colorBackgroundRemoved", BackgroundColorBackgroundRemovedListener(this))
        events.subscribe("editor.background.downloadBackgroundRemoved", BackgroundDownloadBackgroundRemovedListener(this))
        events.subscribe("editor.get.log_info", LogInfoListener)
        events.subscribe("editor.printing.imagesQualityCheckStarted", ImagesQualityCheckStartedListener(this))
        events.subscribe("editor.printing.imagesQualityChecked", ImagesQualityCheckedListener(this))
        events.subscribe("editor.image.replaceRequested", ImageReplaceRequestedListener(this))
        events.subscribe("project.updated", ProjectUpdatedListener(this, pageAdded))
        events.subscribe("project.page.added", PageAddedListener(this, pageAdded))
        events.subscribe("project.page.duplicated", PageDuplicatedListener(this, pageAdded))
        events.subscribe("project.version.applying", VersionApplyingListener(this))
    }

    // region project

    fun onProjectUpdated() {
        updateToolbarButtons()
        Event("cmdProjectUpdated").send(0L)
    }

    /** A template picked for a page (PickTemplateFlow.EDITOR_CHANGE_TEMPLATE) comes back to this editor, brought to the front. */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        if (editorLoaded) runIntentScripts()
    }

    /**
     * What the intent asks of the loaded web editor, once: its script ("argOnEditorLoadedJsStringToRun"), the one for
     * the page that it moves to ("argOnPageChangedJsStringToRun"), and the print flow of an order picked outside the
     * editor ("argPrintOrder", [PrintResultHandler]).
     */
    fun runIntentScripts() {
        intent.getStringExtra("argOnPageChangedJsStringToRun")?.let { js -> events.subscribeOnce("editor.page.changed") { _, _, _ -> editorWebView?.post { editorWebView?.runJs(js) } } }
        intent.getStringExtra("argOnEditorLoadedJsStringToRun")?.let { editorWebView?.runJs(it) }
        if (intent.hasExtra("argPrintOrder")) startPrintFlow(intent)
        listOf("argOnPageChangedJsStringToRun", "argOnEditorLoadedJsStringToRun", "argPrintOrder").forEach(intent::removeExtra)
    }

    /** Loads the project again from the backend; [andThen] runs once it is in. */
    fun refetchProject(reload: Boolean, andThen: () -> Unit) {
        val id = designId ?: return andThen()
        FirestarterK<JSONObject>(lifecycleScope, "brand/designs/$id") { response ->
            response.data?.let { Project.parseProject(it.toString()) }?.let { project = it }
            if (reload) reloadEditor("after refetching project", true)
            andThen()
        }
    }

    fun reloadEditor(reason: String, keepPage: Boolean) {
        Analytics.logWithColor("reloadEditor $reason", "gray")
        editorLoaded = false
        if (!keepPage) currentPage = 1
        editorWebView?.reload()
    }

    fun fetchCurrentPage(enhance: Boolean = false, fromRefreshPageInfo: Boolean = false, fromMoveToPage: Boolean = false, fromEditorLoaded: Boolean = false) {
        editorWebView?.designGetAndDo("page", "current", CurrentPageError(this),
            CurrentPageAnswer(this, fromRefreshPageInfo || enhance, fromMoveToPage, fromEditorLoaded))
    }

    fun onCurrentPageChanged(fromRefreshPageInfo: Boolean, fromMoveToPage: Boolean, fromEditorLoaded: Boolean, page: Int, pageId: Long?) {
        currentPage = page
        if (fromEditorLoaded) {
            ShowLoadedEditor(this).invoke()
            ShowEditorAction(this)(false)
            CompareStoredHistoryVersionWithCurrent(this).invoke()
        }
        updateToolbarButtons()
    }

    /** The preview drawn of the page shown now, null when there is none. */
    fun getPendingActionForPage(): String? = pendingActionForPage?.takeIf { it.first == currentPage }?.second

    fun updateToolbarButtons() {
        updateTopBar()
        updateBottomBar(project?.pages?.size ?: 0)
    }

    fun updateSelection(selected: Boolean) {
        if (!selected) setSelection(null)
        updateTopBar()
    }

    /**
     * The web editor tells what is selected ("editor.selection.changed", the selected elements): the selection is
     * kept and the actions it offers are shown; with nothing selected, the page's actions ([DesignEditorActivityRefreshEditor]).
     */
    fun onSelectionChanged(selected: JSONArray?) {
        val elements = getElementsFromJson(selected ?: JSONArray(), true)
        // The selected elements are what the editor's handlers and panels read as its elements.
        this.elements = elements.toMutableList()
        if (elements.isEmpty()) return DesignEditorActivityRefreshEditor(this)
        setSelection(elements)
        showElementActions(EditorActivity.elementActionsFor(1, this, elements, true))
    }

    fun setItems(items: List<com.dorderio.app.model.ElementAction>) = showElementActions(items)

    fun showElementActions(actions: List<com.dorderio.app.model.ElementAction>?) {
        elementActions = actions
        updateTopBar()
    }

    @JvmName("layersScreenFragment")
    fun getLayersScreen(): ScreenFragment? = layersScreen

    fun reloadLayer(id: String) = prepareLayers(this, id, UpdateLayers(this))

    // endregion

    // region saving and exits

    /**
     * Saves the design and then runs [action] (see [DoWithCleanProjectAction]) once the web editor reports the
     * saved project ("project.updated"); the page's version is kept on the device then.
     */
    fun performActionOnSave(action: ActionOnSave, silent: Boolean) {
        savedAction = action
        if (!silent) showProgress(R.string.saving)
        events.subscribeOnce("project.updated") { _, _, _ ->
            editorWebView?.post { storeCurrentHistoryVersionIfChanged(); performSavedAction(action, silent) }
        }
        editorWebView?.designCall("save")
    }

    /**
     * Keeps the page shown on the device ([StoreHistoryVersion]) when the web
     * editor's history version differs from the one stored for it; the page's SVG is asked of the web editor.
     */
    fun storeCurrentHistoryVersionIfChanged() {
        val page = project?.pages?.getOrNull(currentPage - 1) ?: return
        editorWebView?.designGetAndDo("history", "current", CurrentHistoryVersionCallback(this)) { result ->
            val version = result.trim().toIntOrNull()?.takeIf { it > -1 } ?: return@designGetAndDo
            if (version == prefs.getInt("prefsKeyLatestVersionStoredForId_" + page.id, -1)) return@designGetAndDo
            currentHistoryVersion = version
            editorWebView?.designGetAndDo("page", "svg", CurrentHistoryVersionCallback(this)) { svg ->
                StoreHistoryVersion(page, version, this)(JSONObject(), JSONArray(), JSONArray("[$svg]").optString(0, null))
            }
        }
    }

    fun performSavedAction(action: ActionOnSave, silent: Boolean) {
        hideProgress()
        savedAction = ActionOnSave.NONE
        // The export and pages screens show the page as the canvas draws it (argPreviewUrl): it is captured first.
        if (action in setOf(ActionOnSave.CONVERT, ActionOnSave.SHARE, ActionOnSave.DOWNLOAD, ActionOnSave.PAGES))
            CapturePagePreview(this, DoWithCleanProjectAction(action, this))()
        else DoWithCleanProjectAction(action, this).invoke()
    }

    fun save(reason: String, exitAfter: Boolean) {
        Analytics.logWithColor("save $reason", "gray")
        performActionOnSave(ActionOnSave.NONE, true)
        if (exitAfter) events.subscribeOnce("project.updated") { _, _, _ -> editorWebView?.post { exitEditor(false) } }
    }

    override fun save() = performActionOnSave(ActionOnSave.DOWNLOAD, false)
    override fun share() = performActionOnSave(ActionOnSave.SHARE, false)
    override fun orderPrint() = performActionOnSave(ActionOnSave.PRINT, false)
    override fun undo() { editorWebView?.designCall("undo") }
    override fun redo() { editorWebView?.designCall("redo") }

    /** The top bar's More opens the design's history ([Screen.PULL_OUT_HISTORY]) where the editor serves page history, else the elements. */
    override fun showMore() =
        if (project?.let { IsPageHistoryEnabled(it, restrictions, true) } == true) openPullOut(Screen.PULL_OUT_HISTORY.create()) else super.showMore()

    /** The version of the page shown that is stored on the device is offered to restore ([RestoreHistoryVersion]). */
    fun offerStoredVersion() {
        val page = project?.pages?.getOrNull(currentPage - 1) ?: return
        RestoreHistoryVersion(page, prefs.getInt("prefsKeyLatestVersionStoredForId_" + page.id, -1), this)(this)
    }

    /** The pages pull-out shows the design as saved first ([ActionOnSave.PAGES]). */
    override fun openPages(andThen: () -> Unit) {
        performActionOnSave(ActionOnSave.PAGES, true)
        andThen()
    }

    fun hasPendingWork(): Boolean = backgroundImageTasks.isNotEmpty() || isEditorBusy

    /** Leaving the editor keeps the page's version on the device. */
    override fun finish() {
        storeCurrentHistoryVersionIfChanged()
        super.finish()
    }

    fun exitEditor(confirm: Boolean) {
        if (confirm && hasPendingWork()) confirmExit(false) else finish()
    }

    /** Leaves when [force]d; unforced (a photo's replacement failed, [DesignEditorActivityReportPhotoError]) the editor stays, asking to wait while work is pending. */
    fun confirmExit(force: Boolean) {
        if (force) finish() else if (hasPendingWork()) showSnackbar(getString(R.string.please_wait))
    }

    fun isClosing(): Boolean = isFinishing

    fun handleCommand(event: Event) = onEventMainThread(event)

    override fun onEventMainThread(event: Event) = handle(event)

    /** What the pull-outs hand the editor: a photo or video ("cmdMediaSelected") or an element ("cmdElementSelected") picked is placed on the canvas. */
    fun handle(event: Event) {
        // Media picked before the web editor loaded (a photo handed over with a new design) waits for it.
        if (event.command == "cmdMediaSelected" && !editorLoaded) {
            events.subscribeOnce("editor.loaded") { _, _, _ -> editorWebView?.post { handle(event) } }
            return
        }
        // A video (picked in the videos pull-out) is placed as a video, at its own size.
        val flow = event.mediaPickingFlow as? MediaPickingFlow
        // A logo picked for the QR code (EDITOR_QR_LOGO) goes into the code, not onto the canvas.
        // A photo of the device is uploaded first (EditorUploader), then placed with its link ("cmdPhotoUploaded").
        if (event.command == "cmdMediaSelected" && !isClosing() && flow != MediaPickingFlow.EDITOR_QR_LOGO)
            event.media?.let { if (flow?.isVideo() == true) it.size?.let { size -> AddVideoOfSize(this, it, flow)(size) }
                else if (willReplaceSvgId != null && it.isUploadable()) replaceImageWithPhoto(it, flow)
                else if (it.isUploadable()) EditorUploader(this, listOf(it), EditorUploader.PhotoResizingLogic.Original, folderId, flow, this).upload()
                else placeSelectedPhotos(it, flow, null) }
        if (event.command == "cmdPhotoUploaded" && event.obj === this) event.media?.let { placeSelectedPhotos(it, flow, null) }
        // An element picked in a pull-out (sticker, icon, shape) is placed on the page; a paid one once the design is saved.
        // A text (a standard row of the text panel or an AI-written one) is added as one line across the page, centred, its font a share of the page's height.
        // The writer's text for a selected text is that text's new content.
        val written = if (event.command == "cmdElementSelected") activeSelection()?.firstOrNull { it.type == ElementType.text && it.id == event.text } else null
        written?.let { it.setText((event.payload as EditorElement).text); sendElementToWebView(it) }
        if (event.command == "cmdElementSelected" && written == null) (event.payload as? EditorElement)?.let { element ->
            project?.pages?.getOrNull(currentPage - 1)?.let { Size(it.width.toInt(), it.height.toInt()) }?.let { page ->
                if (element.type != ElementType.text) DesignEditorActivityHandle28(element, this, pendingEvent, event)(page)
                else {
                    val standard = StandardText.values().firstOrNull { it.name == element.id }
                    val fontSize = page.height * (standard ?: StandardText.BODY).editorTextSizeFactor
                    val (joSize, joPosition) = sizeAndPosition(Size(page.width, fontSize.roundToInt()), page, 1f)
                    val joParams = JSONObject().put("text", standard?.let { getString(it.textId) } ?: element.text).put("font_size", fontSize)
                        .put("size", joSize).put("position", joPosition)
                    editorWebView?.designCreateAndDo("text", joParams.toString(), AddStickerError(this), StickerAdded(this))
                }
            }
        }
        // The element action "remove background" works on the first image of the selection, as the web editor gives it.
        if (event.command == "cmdExecuteElementAction" && event.data == ElementActionType.RemoveBackground)
            editorWebView?.designGetAndDo("selection", BackRemovalErrorHandler(this), BackRemovalJsonHandler(this))
        // A colour action on the selection opens the colours panel, with the design's colours; the colour picked there
        // is the selected elements' stroke or fill (a text's colour is its fill), and they go to the web editor.
        if (event.command == "cmdExecuteElementAction" && event.id in listOf(ElementActionType.TextColor, ElementActionType.FillColor, ElementActionType.StrokeColor))
            activeSelection()?.let { selection ->
                colorAction = event.id as ElementActionType
                openPullOut(Screen.PULL_OUT_COLOR_PICKER.create().withArgs("argDesignColors" to
                    (layers + selection).flatMap { listOf(it.fillColor, it.strokeColor) }.mapNotNull { it.hexToColor() }.distinct().toIntArray()))
            }
        if (event.command == "cmdColorSelected" && pulloutState.screen is PullOutColorPicker) activeSelection()?.forEach {
            if (colorAction == ElementActionType.StrokeColor) it.strokeColor = event.number.colorToHexOpaque else it.fillColor = event.number.colorToHexOpaque
            sendElementToWebView(it)
        }
        // The text panel's AI header opens the AI writer for the selected text (its id the writer's "item"), else for a new
        // one; the text added comes back as cmdElementSelected.
        if (event.command == "cmdAiTextRequested")
            openPullOut(Screen.PULL_OUT_AI_TEXT.create().withArgs("item" to activeSelection()?.firstOrNull { it.type == ElementType.text }?.id))
        handleFontEvent(event)
        // Every other element or page action that the bar under the canvas offers (executeElementAction).
        if (event.command == "cmdExecuteElementAction") (event.id as? ElementActionType)?.let { executeElementAction(it) }
        // The pages panel: a page picked there is shown in the web editor, a tap on its preview goes back to the
        // canvas, and a page that it deleted or moved on the backend is so in the design that the web editor loads.
        // A deleted page leaves the editor's pages at once: the page selected next is the one now in its place.
        if (event.command == "cmdEditorPageDeleted") project?.pages?.run { if (event.number in indices) removeAt(event.number) }
        if (event.command == "cmdEditorPageSelected") project?.pages?.getOrNull(event.number)?.let { currentPage = event.number + 1; togglePageSelection(it, true) }
        if (event.command == "cmdEditorShowPage") closePicker()
        if (event.command == "cmdEditorPageDeleted" || event.command == "cmdEditorPageMoved") refetchProject(true) { updateToolbarButtons() }
        // The edit action on a selected text opens the pull-out text editor, whose every change is the text's new one.
        val text = activeSelection()?.firstOrNull { it.type == ElementType.text }
        if (event.command == "cmdExecuteElementAction" && event.id == ElementActionType.EditText) text?.let { EditorActivityShowTextEditor(it)(this) }
        if (event.command == "cmdTextChanged" && text != null && pulloutState.screen is PullOutTextEditor) {
            latestTypedText = event.text
            runDelayed(300) { DesignEditorActivityUpdateTextDelayed(event.text, this, text)() }
        }
        // The print pull-outs move the checks on: the images, the bleed (unless its check is off), then the proof.
        if (event.command == "cmdPrintPullOutImagesContinue" || event.command == "cmdPrintPullOutImagesSkip")
            showPrintStep(if (bleedCheckDisabled) PrintStep.PROOF else PrintStep.BLEED, false)
        if (event.command == "cmdPrintPullOutBleedContinue") showPrintStep(PrintStep.PROOF, false)
        // Each step's check: the images page by page, the bleed of the page, then the proof's PDF; mirrored edges stand for an absent bleed.
        if (event.command == "cmdCheckImageQuality") (event.target as? Long)?.let { checkPageImageQuality(it) }
        if (event.command == "cmdCheckBleed") {
            // The web editor answers with editor.printing.bleedChecked: the bleed step is checked and the bar's accept goes on.
            events.subscribeOnce("editor.printing.bleedChecked") { _, _, _ -> if (printStep == PrintStep.BLEED) { checkedPrintSteps.add(PrintStep.BLEED); updateActionStatus(true) } }
            editorWebView?.editorCall("printing", "check_bleed", JSONObject().put("page_id", event.target).toString())
        }
        if (event.command == "cmdMirrorEdgesChanged") bleedPresent = !bleedPresent
        if (event.command == "cmdCheckProof") { lastEventName = event.value; performActionOnSave(ActionOnSave.CHECK_PDF_PROOF, true) }
        // Low-quality images are changed on the canvas, with the pull-out closed (ImageReplaceRequestedListener).
        if (event.command == "cmdPrintPullOutImagesChangeImages") closePicker()
        // A pull-out's own Done, Cancel or finished pick closes it.
        if (event.command == "cmdHidePullOutPicker") closePicker()
        // Another design is about to open in an editor of its own: this one closes.
        if (event.command == "cmdDestroyEditor") finish()
        // The proof's review opens its PDF in a viewer app.
        if (event.command == "cmdOpenPrintProof") openUrl(event.value)
        // The approved proof ends the print flow's checks: the order goes on to its delivery address, whose
        // result comes back to the proof (9002); once the order went on, the proof cancels print mode.
        if (event.command == "cmdPrintProofApproved")
            printOrder?.let { pulloutState.screen?.startActivityForResult(newIntent(this, OrderPrintAddressActivity::class.java, arrayOf("argProject" to project?.serialized, "argPrintOrder" to it.toJsonString())), 9002) }
        if (event.command == "cmdCancelPrintFlow") closePrinting()
    }

    fun showExportOptions(app: App) =
        performSavedAction(if (app == App.WATTPAD) ActionOnSave.DOWNLOAD else ActionOnSave.SHARE, true)

    fun handleError(reason: String, e: Throwable, json: JSONObject?) = reportError(reason, e, json)

    fun reportError(reason: String, e: Throwable, json: JSONObject?) {
        logException(6, Exception("$reason ${json ?: ""}", e))
        hideProgress()
    }

    // endregion

    // region elements

    fun getElementsFromJson(array: JSONArray, inSelection: Boolean): List<EditorElement> =
        (0 until array.length()).map { EditorElement(array.getJSONObject(it), designJson, null, this, inSelection) }

    fun sendElementToWebView(element: EditorElement) {
        editorWebView?.designSet(element.type.name, element.toJsonString())
    }

    fun setImagesData(element: EditorElement) {
        willReplaceSvgId = null
        backgroundTargetIds = listOfNotNull(element.willReplaceSvgId).toMutableList()
    }

    /** The size and centred position, as JSON, of [size] fitted into [canvasSize] times [scale]. */
    fun sizeAndPosition(size: Size, canvasSize: Size, scale: Float): Pair<JSONObject, JSONObject> {
        val ratio = minOf(canvasSize.width * scale / size.width, canvasSize.height * scale / size.height)
        val width = size.width * ratio
        val height = size.height * ratio
        return JSONObject().put("width", width).put("height", height) to
            JSONObject().put("x", (canvasSize.width - width) / 2).put("y", (canvasSize.height - height) / 2)
    }

    fun getFitAndCenterJson(size: Size, canvasSize: Size, scale: Float): Pair<JSONObject, JSONObject> = sizeAndPosition(size, canvasSize, scale)

    fun placeVector(assetType: String, cleanBackground: Boolean, thumbUrl: String, size: Size, url: String? = null, providerJson: JSONObject? = null, license: EditorElement? = null) {
        val params = JSONObject().put("asset_type", assetType).put("clean_background", cleanBackground)
            .put("thumb_src", thumbUrl).put("src", url ?: thumbUrl).put("width", size.width).put("height", size.height)
        providerJson?.let { params.put("provider", it) }
        // The licence of the item placed goes with it, as the payment endpoint takes it.
        license?.let { params.put("license", it.joPurchase) }
        editorWebView?.designCreate("vector", params.toString())
    }

    /** Places [media] on the canvas, fitted into [originalSize] (the page's size when unknown). */
    fun placeSelectedPhotos(media: Media, flow: MediaPickingFlow?, originalSize: Size?) {
        val canvasSize = originalSize ?: project?.pages?.getOrNull(currentPage - 1)?.let { Size(it.width.toInt(), it.height.toInt()) } ?: return
        // A photo picked to remove its background has it removed once the editor shows it (ImageUpdatedListener).
        if (flow == MediaPickingFlow.REMOVE_BACKGROUND) backRemovalImageUrl = ElementType.image.name
        PlaceFittedOnCanvas(this, media.size ?: canvasSize, JSONObject(), false, media.thumbUrl ?: media.url.orEmpty(), media.url, "image", media)
            .invoke(canvasSize)
    }

    fun addVideoToCanvas(video: Media, size: Size) {
        editorWebView?.designCreate("video", JSONObject().put("src", video.url).put("width", size.width).put("height", size.height).toString())
    }

    /** Shows the licence payment of [item], the media being placed, when licensing it costs something; true when shown. */
    fun showMediaLicensePaymentIfNeeded(item: MediaItem): Boolean {
        if (item.price <= 0.0 && item.requiredCredits <= 0 && (item as? EditorElement)?.priceCode == null) return false
        openPullOut(Screen.PULL_OUT_MEDIA_LICENSE_PAYMENT.create().withArgs("argLicenseables" to toJson(listOf(item), object : TypeToken<List<MediaItem>>() {})))
        return true
    }

    /** Puts [json] (the uploaded image) into the element that [photo] replaces. */
    fun updateRelevantImageWithJson(photo: Media, flow: MediaPickingFlow?, justLicensed: Boolean, uploadId: String, json: JSONObject) {
        json.put("id", photo.willReplaceSvgId).put("upload_id", uploadId).put("just_licensed", justLicensed)
        editorWebView?.designSet(if (flow == MediaPickingFlow.EDITOR_BACKGROUND) ElementType.background.name else ElementType.image.name, json.toString())
    }

    /** A photo of the device picked for the image that the web editor asked to replace goes into it ([DesignEditorActivityUpdateImageWithPhoto]). */
    fun replaceImageWithPhoto(photo: Media, flow: MediaPickingFlow?) {
        photo.willReplaceSvgId = willReplaceSvgId
        willReplaceSvgId = null
        doAsync { DesignEditorActivityUpdateImageWithPhoto(photo, java.util.UUID.randomUUID().toString(), flow, false)(this) }
    }

    fun replaceVideoWith(flow: MediaPickingFlow, thumb: java.io.File) {
        editorWebView?.designSet("video", JSONObject().put("thumb_src", thumb.toURI().toString()).toString())
    }

    fun pickReplacementImage(elementId: String, isBackground: Boolean) {
        willReplaceSvgId = elementId
        showImages()
    }

    fun togglePageSelection(page: Page, selected: Boolean) {
        editorWebView?.designCall("page", if (selected) "select" else "deselect", page.id.toString())
    }

    // endregion

    // region background removal

    fun startBackRemovalIfPending(delay: Long, id: String?) {
        if (id == null || backRemovalImageUrl != id) return
        backRemovalImageUrl = null
        window.decorView.postDelayed({ BackRemovalIfPendingAction(this, id)() }, delay)
    }

    fun onBackgroundRemovalFinished(data: JSONObject?, isImage: Boolean, isDownload: Boolean, id: String) {
        backgroundImageTasks.remove(id)
        hideProgress()
        if (data?.optString("error").isNullOrEmpty()) reloadLayer(id) else toast(R.string.terrible_failure)
    }

    // endregion

    // region print flow

    fun loadPrintMargins(json: JSONObject) {
        bleedMargins = json.optJSONObject("bleed")
        defaultMargins = json.optJSONObject("margins")
        bleedPresent = json.optBoolean("is_bleed_present", false)
    }

    /** The order picked in [OrderPrintActivity] ([PrintResultHandler]) opens the print flow's checks. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 9002 && resultCode == RESULT_OK && data != null) startPrintFlow(data)
        // A crop (startCrop) comes back as the cropped copy, which takes the place of the image it was cut from.
        if (requestCode == 203 && resultCode == RESULT_OK && data != null)
            @Suppress("DEPRECATION") data.getParcelableExtra<CropImage.ActivityResult>(CropImage.CROP_IMAGE_EXTRA_RESULT)?.uri?.path?.let { path ->
                willReplaceSvgId = data.getStringExtra("argElementId")
                replaceImageWithPhoto(Media(Media.typeLocalUrl).apply { fileUrl = path }, MediaPickingFlow.EDITOR_IMAGE)
            }
    }

    /** The web editor is put in print mode for the order; once it is, the checks start ([PrintModeOpened]). */
    fun startPrintFlow(data: Intent) {
        printOrder = intentExtra(data, "argPrintOrder", PrintOrderTypeToken()) ?: return
        val printPages = data.getIntArrayExtra("argPrintPages") ?: IntArray(0)
        events.subscribeOnce("editor.printing.opened") { json, array, result ->
            PrintModeOpened(this, printOrder?.design?.pageIds, printPages)(json ?: JSONObject(), array ?: JSONArray(), result)
        }
        val order = data.getStringExtra("argPrintOrder")!!
        // The pages of a design handed on are kept only weakly (Project.PAGES): when they are gone, the design is
        // fetched again before the print flow opens, as its check reads them.
        if (project?.pages?.isEmpty() == true) return refetchProject(false) { editorWebView?.editorCall("printing", "open", order) }
        editorWebView?.editorCall("printing", "open", order)
    }

    fun startPrintStep(step: PrintStep, navigatingBackwards: Boolean) = doWhenRunning { PrintStepStartAction(step, navigatingBackwards).invoke(this) }
    fun showPrintStep(step: PrintStep, navigatingBackwards: Boolean) = startPrintStep(step, navigatingBackwards)

    fun updatePrintStep(step: PrintStep, fromEditor: Boolean) {
        if (printStep != step) startPrintStep(step, step.ordinal < (printStep?.ordinal ?: 0))
    }

    fun resetPrintProgress(step: PrintStep, checked: Boolean) {
        if (!checked) checkedPrintSteps.remove(step)
        imageQualityCheckStarted = false
    }

    fun setImageQualityResult(result: JSONArray?) {
        awaitingImageQuality = result == null
    }

    /** The image check of the print flow ended: its step counts as checked only when every image was [acceptable]. */
    fun setImageQualityResult(acceptable: Boolean) {
        awaitingImageQuality = false
        if (acceptable) checkedPrintSteps.add(PrintStep.IMAGES) else checkedPrintSteps.remove(PrintStep.IMAGES)
    }

    fun checkPageImageQuality(pageId: Long) {
        awaitingImageQuality = true
        editorWebView?.editorCall("printing", "check_images", JSONObject().put("page_id", pageId).toString())
    }

    fun retryPrintFlow() = PrintFlowSaveAction(this)()
    fun showPrintFlowHint() = showSnackbar(getString(R.string.print_flow_hint))
    fun updateActionStatus(accepted: Boolean?) { findViewById<View>(R.id.bAccept)?.isEnabled = accepted != false }
    fun showEditorFragment(fragment: ScreenFragment) = showPullout(fragment)
    fun setEditorActionShown(shown: Boolean) { findViewById<View>(R.id.rlEditorAction)?.visibility = if (shown) View.VISIBLE else View.GONE }
    fun ineractingTabsWithBottomBar(tabs: Boolean, bottomBar: Boolean) { findViewById<View>(R.id.llEditorBottomBar)?.visibility = if (bottomBar) View.VISIBLE else View.GONE }

    fun closePrinting() {
        printOrder = null
        printStep = null
        checkedPrintSteps.clear()
        setEditorActionShown(false)
        closePicker()
        // The bars and the canvas that print mode took (PrintModeOpened) come back.
        listOf(R.id.llEditorRightBar, R.id.rlEditorLeftBar).forEach { findViewById<View>(it)?.visibility = View.VISIBLE }
        ineractingTabsWithBottomBar(true, true)
        canvasView?.run { layoutParams?.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT; requestLayout() }
    }

    fun showPagesTip() = showSnackbar(getString(R.string.pages_tip))

    fun findCachedViewById(id: Int): View? = findViewById(id)

    // endregion

    companion object {
        @JvmStatic
        fun editorLoaded(activity: DesignEditorActivity) {
            activity.editorLoaded = true
            activity.isEditorBusy = false
        }

        /**
         * Gives each of [elements] its position, its [parent] group, its [depth] and the design [designJson] it
         * belongs to; a group's members (its vector shapes, or the "objects" that the editor gives it) are prepared
         * one level deeper and kept as its shapes. Then the list goes to [callback].
         */
        @JvmStatic
        fun prepareLayers(async: AsyncContext<DesignEditorActivity>, elements: List<EditorElement>, inSelection: Boolean, designJson: JSONObject?, parent: EditorElement?, depth: Int, callback: (List<EditorElement>) -> Unit) {
            elements.forEachIndexed { index, element ->
                element.inSelection = inSelection
                element.currentPosition = index
                element.parent = parent?.takeIf { it !== element }
                element.depth = depth
                element.fabData = designJson
                val members = element.vectorShapes ?: element.dict?.optJSONArray("objects")?.let { objects ->
                    (0 until objects.length()).map { EditorElement(objects.getJSONObject(it), designJson, element.page, null, inSelection) }
                }
                members?.let { prepareLayers(async, it, inSelection, designJson, element, depth + 1) { prepared -> element.vectorShapes = prepared } }
            }
            callback(elements)
        }

        /**
         * The backend makes a copy of element [id]'s image without its background; the web editor is handed
         * that copy and tells when it shows it (see [onBackgroundRemovalFinished]).
         */
        @JvmStatic
        fun startBackRemovalForSingleImage(activity: DesignEditorActivity, id: String) {
            activity.backgroundImageTasks.add(id)
            activity.showProgress(R.string.removing_background)
            prepareLayers(activity, id) { found ->
                val image = found.firstOrNull()?.url
                    ?: return@prepareLayers activity.onBackgroundRemovalFinished(JSONObject().put("error", "no image"), true, false, id)
                FirestarterK<JSONObject>(activity.lifecycleScope, endpoint = backgroundRemoverEndpoint,
                    body = JSONObject().put("image", image).toJsonRequestBody(),
                    cookies = { header("Authorization", AppConfig.authorization()) }, completion = { result ->
                        val url = result.data?.optStringOrNull("expected_output")
                        pingForLinkWithResult(url, activity, { isAlive() }) { success ->
                            if (success) editorWebView?.editorCall("image", "remove_background", JSONObject().put("id", id).put("src", url).toString())
                            else onBackgroundRemovalFinished(JSONObject().put("error", "no output"), true, false, id)
                        }
                    })
            }
        }
    }
}

/** The element [id] of the current page is read from the editor and prepared as layers for [callback]. */
internal fun prepareLayers(activity: DesignEditorActivity, id: String, callback: (List<EditorElement>) -> Unit) {
    val page = activity.project?.pages?.getOrNull(activity.currentPage - 1)
    activity.editorWebView?.designGetAndDo("element", id, ElementJsonError(id, activity, page?.id ?: 0L, callback), ElementJsonAnswer(activity, id, page, callback))
}

internal fun onEditorLoaded(activity: DesignEditorActivity, id: String?) {
    EditorLoadedRefresh(activity)()
    activity.fetchCurrentPage(fromEditorLoaded = true)
    activity.runIntentScripts()
    if (id != null) activity.reloadLayer(id)
}

internal fun onBackgroundRemovalFinished(activity: DesignEditorActivity, data: JSONObject?, isImage: Boolean, isDownload: Boolean) =
    activity.onBackgroundRemovalFinished(data, isImage, isDownload, data?.optStringOrNull("id") ?: ElementType.background.name)
