/*
 * Exercises the design editor activity end to end against the backend. openDesign registers a
 * user, stores a two-page design and launches the editor through the same redirect the app uses.
 * load then plays the web editor's side of the bridge: it posts editor.loaded and answers the page
 * query. Each test then sends bridge messages or app events and reads the WebView shadow's last
 * evaluated script to learn what the editor asked of the web editor. Where the editor waits on a
 * result, the test answers the callback by hand. The file-level tap finds Compose bar actions by
 * their on-screen left edge.
 */
package com.dorderio.app.activity.main

import android.os.Looper
import android.webkit.WebView
import com.dorderio.app.AppConfig
import com.dorderio.app.model.Project
import com.dorderio.app.start.BackendTest
import com.dorderio.app.utilities.RedirectTarget
import com.dorderio.app.utilities.prefs
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowDialog
import com.dorderio.wattpadcovers.R
import org.json.JSONObject
import stubs.backend.grantFeature
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.dorderio.app.fragments.QrCode
import com.dorderio.app.fragments.editor.PageOrder
import com.dorderio.app.fragments.editor.Layers
import com.dorderio.app.fragments.editor.TextBannerPicker
import com.dorderio.app.ui.compose.editor.EditorTopBarActionType
import com.dorderio.app.ui.compose.editor.EditorBottomBarAction
import android.graphics.Rect
import com.dorderio.app.fragments.editor.FormatSelection
import com.dorderio.app.activity.ResizeActivity
import com.dorderio.app.Dorderio
import kotlinx.coroutines.runBlocking
import com.dorderio.app.fragments.editor.PullOutPhotoPickerFragment
import com.dorderio.app.fragments.create.MediaSourcePicker
import com.dorderio.app.Screen
import com.dorderio.app.utilities.App
import com.dorderio.core.util.UrlFromClipboardActivity
import android.content.ClipData
import android.content.ClipboardManager
import com.dorderio.app.viewmodel.qrcode.QrViewTextField
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import com.dorderio.app.utilities.AiImageDialog
import com.dorderio.app.utilities.setActiveCompany
import com.dorderio.core.base.defaultPrefs
import com.dorderio.multiplatform.feature.imageAi.vm.ImageAiMainViewModel
import org.junit.Test
import android.graphics.Bitmap
import android.graphics.Color
import com.dorderio.app.model.ElementActionType
import com.dorderio.app.model.EditorElement
import com.dorderio.app.model.ElementType
import com.dorderio.app.model.Event
import com.dorderio.app.model.Media
import com.dorderio.app.activity.MediaPickingFlow
import java.io.ByteArrayOutputStream
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Taps the action of the editor's Compose bar [barId] that stands at [bounds]' left edge. */
internal fun tap(editor: DesignEditorActivity, barId: Int, bounds: () -> Rect) {
    // The container's first child is the ComposeView. Idling the main looper first runs pending
    // work, so the semantics bounds read below are current.
    val bar = editor.findViewById<ViewGroup>(barId).getChildAt(0) as ComposeView
    shadowOf(Looper.getMainLooper()).idle()
    val left = bounds().left
    // boundsInRoot is relative to the Compose root, while bounds gives a screen position, so the
    // bar's screen origin is added. For example, a node at root x 120 in a bar whose screen x is 0
    // matches a recorded left of 120.
    val origin = IntArray(2).also(bar::getLocationOnScreen)
    // Depth-first search that returns the first clickable node whose rounded left edge matches. A
    // matching parent wins over its children, and null means nothing matched, which the !! below
    // turns into a failure.
    fun at(node: SemanticsNode): SemanticsNode? =
        if (SemanticsActions.OnClick in node.config && Math.round(node.boundsInRoot.left) + origin[0] == left) node
        else node.children.firstNotNullOfOrNull { at(it) }
    // Invokes the node's click action directly instead of dispatching a touch event.
    at((bar.getChildAt(0) as ViewRootForTest).semanticsOwner.rootSemanticsNode)!!.config[SemanticsActions.OnClick].action!!.invoke()
}

/**
 * The design editor's jobs, from a design opened as the app opens it: the canvas in the web editor of the
 * backend's host, driven through the bridge (the test answers as the web editor would: its messages and
 * script results), version history, the pages panel (opened from the bottom bar), a photo added (a link, or the gallery's, uploaded) or an image generated from the images panel and the QR code tool.
 */
class DesignEditorTest : BackendTest() {
    /**
     * Set by openDesign and reused by the later backend calls of the same test, so openDesign must
     * run before them.
     */
    private lateinit var session: JSONObject

    /** Signs in, stores a two-page design and opens it in the editor as the app does. */
    private fun openDesign(name: String): Pair<DesignEditorActivity, Project> {
        session = register(name)
        // Two square pages with ids 11 and 12. Later tests rely on these ids: the history
        // preference key, the page left after a delete, and the second page that is resized.
        val design = call("POST", "brand/companies/1/designs", """{"name":"Flyer","pages":[{"id":11,"width":1080,"height":1080,"unit":"px"},{"id":12,"width":1080,"height":1080,"unit":"px"}]}""", session, "application/json")
        // Parsed from the backend's response, so the editor is handed the same project it would
        // get preloaded.
        val project = Project.parseProject(design)!!

        val app = RuntimeEnvironment.getApplication()
        // The device's network is up and checked, as the app asks before changing pages.
        online()
        // The redirect starts an activity rather than returning one. The next line takes that
        // started intent to build the editor, so the editor receives exactly the extras the app
        // would send.
        RedirectTarget.OPEN_EDITOR.open(app, project.encodedId, preloadedProject = project)
        val editor = Robolectric.buildActivity(DesignEditorActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Runs work posted during setup before the caller starts sending bridge messages.
        shadowOf(Looper.getMainLooper()).idle()
        return editor to project
    }

    /**
     * The WebView shadow stands for the web editor: lastEvaluatedJavascript is the latest script
     * the editor sent, and its callback delivers the answer.
     */
    private fun webOf(editor: DesignEditorActivity) = shadowOf(editor.findViewById<WebView>(R.id.editorWebView))

    /** The editor's images panel, opened from the editor on its sources page once that page is [ready]. */
    private fun imageSources(editor: DesignEditorActivity, ready: (MediaSourcePicker) -> Boolean): MediaSourcePicker {
        editor.showImages()
        waitFor { editor.supportFragmentManager.fragments.any { it is PullOutPhotoPickerFragment } }
        val panel = editor.supportFragmentManager.fragments.first { it is PullOutPhotoPickerFragment } as PullOutPhotoPickerFragment
        // Switches the panel to its sources page, whose child MediaSourcePicker fills its items
        // asynchronously.
        panel.showPage(Screen.MEDIA_SOURCE_PICKER)
        // The caller's ready predicate decides when the picker holds what the test needs, such as
        // the clipboard entry, the gallery entry or the AI button.
        waitFor { panel.childFragmentManager.fragments.filterIsInstance<MediaSourcePicker>().any(ready) }
        return panel.childFragmentManager.fragments.filterIsInstance<MediaSourcePicker>().first(ready)
    }

    /** The web editor tells it has loaded; the editor asks which page is shown and is told [page]. */
    private fun load(editor: DesignEditorActivity, page: Int) {
        val web = webOf(editor)
        (web.getJavascriptInterface("AndroidBridge") as DesignEditorActivity.BridgeReceiver).postMessage("""{"cmd":"editor.loaded"}""")
        shadowOf(Looper.getMainLooper()).idle()
        // The first script after editor.loaded must be the current-page query; any other order
        // fails here.
        assertEquals("AppBridge.design.get('page', 'current')", web.lastEvaluatedJavascript)
        // Answers as evaluateJavascript would, with the value as text, for example "2" for the
        // second page.
        web.lastEvaluatedJavascriptCallback.onReceiveValue(page.toString())
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aDesignOpensInTheWebEditorWhichTheEditorDrives() {
        val (editor, project) = openDesign("ed")
        val web = webOf(editor)
        // The WebView loads the editor path on the backend host, with the project's encoded id as
        // its query.
        assertEquals(AppConfig.baseUrl() + "editor/?id=" + project.encodedId, web.lastLoadedUrl)

        load(editor, 2)
        // The editor takes its current page from the answered value, and marks itself loaded only
        // after this exchange.
        assertEquals(2, editor.currentPage)
        assertEquals(true, editor.editorLoaded)

        // The top bar's undo, tapped where the bar says it stands on the screen.
        tap(editor, R.id.rlEditorTopBar) { editor.topBarActionBounds()[EditorTopBarActionType.UNDO]!! }
        // Undo is not handled locally; it reaches the web editor as a call on AppBridge.
        assertEquals("AppBridge.design.call('undo')", web.lastEvaluatedJavascript)
    }

    /** Taps the item of the bar drawn in [barId] that stands where [bounds] (its recorded place on the screen) says. */
    @Test
    fun theLayersActionShowsTheLayersPanelAndClosesItAgain() {
        val (editor, _) = openDesign("ly")
        load(editor, 1)

        // The same action toggles the panel: this call opens it, and the second call further down
        // closes it.
        TopBarActionHandler(editor)(EditorTopBarActionType.LAYERS)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(editor.layersOpen && editor.layersContainer().visibility == View.VISIBLE)
        assertTrue(editor.supportFragmentManager.fragments.any { it is Layers })
        // The web editor loading again lists the open layers anew.
        val bridge = webOf(editor).getJavascriptInterface("AndroidBridge") as DesignEditorActivity.BridgeReceiver
        // layerElements is seeded directly. The editor.loaded message that follows makes the open
        // panel list them again, so its items equal this one-element list.
        editor.layerElements = editor.getElementsFromJson(org.json.JSONArray("""[{"id":"e0","type":"text"}]"""), false).toMutableList()
        bridge.postMessage("""{"cmd":"editor.loaded"}""")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("e0"), (editor.supportFragmentManager.fragments.first { it is Layers } as Layers).itemList.map { it.id })
        // An element changed while the layers are open is read again from the web editor for them.
        bridge.postMessage("""{"cmd":"editor.element.changed","params":{"id":"e1"}}""")
        shadowOf(Looper.getMainLooper()).idle()
        // With the layers open, a changed element makes the editor read that element back.
        assertEquals("AppBridge.design.get('element', 'e1')", webOf(editor).lastEvaluatedJavascript)

        TopBarActionHandler(editor)(EditorTopBarActionType.LAYERS)
        // Closing hides the container and clears layersOpen in the same step.
        assertTrue(!editor.layersOpen && editor.layersContainer().visibility != View.VISIBLE)
        bridge.postMessage("""{"cmd":"editor.element.changed","params":{"id":"e2"}}""")
        shadowOf(Looper.getMainLooper()).idle()
        // Once the panel is closed, e2's change asks nothing, so the last script is still the read
        // of e1.
        assertEquals("AppBridge.design.get('element', 'e1')", webOf(editor).lastEvaluatedJavascript)
    }

    @Test
    fun aVersionStoredOnTheDeviceIsOfferedAndRestored() {
        val (editor, project) = openDesign("hi")
        val page = project.pages[0]
        page.historyFile.apply { parentFile?.mkdirs() }.writeText("<svg id='kept'/>")
        prefs.edit().putInt("prefsKeyLatestVersionStoredForId_11", 4).commit()
        val web = webOf(editor)

        load(editor, 1)
        assertEquals("AppBridge.design.get('history', 'current')", web.lastEvaluatedJavascript)
        // The web editor reports history version 5, after which the editor shows the restore
        // dialog confirmed below.
        web.lastEvaluatedJavascriptCallback.onReceiveValue("5")
        shadowOf(Looper.getMainLooper()).idle()

        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The kept file's text is passed to restore as a quoted string argument.
        assertEquals("AppBridge.design.call('history', 'restore', \"<svg id='kept'/>\")", web.lastEvaluatedJavascript)
        // After restoring, the stored number is 6, one past the web editor's 5.
        assertEquals(6, prefs.getInt("prefsKeyLatestVersionStoredForId_11", -1))
    }

    @Test
    fun aPageDeletedInThePagesPanelIsDeletedFromTheDesign() {
        val (editor, project) = openDesign("pg")
        load(editor, 1)
        // The canvas as the screen lays it out.
        editor.editorWebView!!.run { right = 540; bottom = 540 }

        // The bottom bar counts the design's pages; its pages item opens the pages panel.
        assertEquals(2, editor.bottomBarState.value.pagesAmount)
        // Taps the pages item through its recorded bounds, like the undo tap above.
        tap(editor, R.id.llEditorBottomBar) { editor.bottomBarActionBounds()[EditorBottomBarAction.PAGES]!! }
        // The panel is awaited only after reportSaved, because in this flow it opens after the
        // save report.
        reportSaved(editor, session)
        waitFor { editor.supportFragmentManager.fragments.any { it is PageOrder } }
        val pages = editor.supportFragmentManager.fragments.first { it is PageOrder } as PageOrder
        // The pages open with the current page as the canvas drew it.
        assertTrue(pages.requireArguments().getString("argPreviewUrl").orEmpty().endsWith("/11.jpg"))
        // Delete asks nothing while the pages are still being listed.
        waitFor { pages.pages.size == 2 }
        // The panel's delete is confirmed through the latest dialog's positive button.
        pages.requireView().findViewById<View>(R.id.bDelete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        // Deleting the current page, id 11, leaves only page 12, both in the panel and on the
        // backend.
        waitFor { pages.pages.size == 1 }
        assertEquals(listOf(12L), pages.pages.map { it.id })
        val stored = JSONObject(call("GET", "brand/designs/" + project.encodedId, session = session)).getJSONArray("pages")
        assertEquals(1, stored.length())
        assertEquals(12L, stored.getJSONObject(0).getLong("id"))
    }

    @Test
    fun theQrCodeToolDrawsTheLinkTypedAndNothingForNoLink() {
        val (editor, _) = openDesign("qr")
        load(editor, 1)

        editor.showQr()
        waitFor { editor.supportFragmentManager.findFragmentById(R.id.qrCodeContainer) is QrCode }
        val qr = editor.supportFragmentManager.findFragmentById(R.id.qrCodeContainer) as QrCode
        val url = qr.textLayouts[QrViewTextField.Url]!!.editText!!

        // Text that is not a link gives an empty previewData and keeps the placeholder visible.
        url.setText("no link at all")
        // The QR state updates asynchronously, so the test waits until it reflects the typed text
        // before checking the preview.
        waitFor { qr.lastState?.fields?.get(QrViewTextField.Url)?.text == "no link at all" }
        assertEquals("", qr.lastState!!.previewData)
        assertEquals(View.VISIBLE, qr.placeholderView.visibility)

        url.setText("https://example.org/menu")
        // A valid link produces SVG preview data, and the web view replaces the placeholder.
        waitFor { qr.lastState?.previewData?.startsWith("<svg") == true }
        assertEquals(View.VISIBLE, qr.previewWebView.visibility)
        assertEquals(View.GONE, qr.placeholderView.visibility)
    }

    @Test
    fun aPhotoLinkPickedInTheImagesPanelIsPlacedOnTheCanvas() {
        val (editor, _) = openDesign("ph")
        load(editor, 1)
        // The clipboard is filled before the panel is built, so its sources list includes the
        // clipboard entry.
        RuntimeEnvironment.getApplication().getSystemService(ClipboardManager::class.java)
            .setPrimaryClip(ClipData.newPlainText("link", "https://example.org/cat.png"))

        val sources = imageSources(editor) { App.CLIPBOARD in it.itemList }
        // Tapping the clipboard entry starts UrlFromClipboardActivity for a result, captured on
        // the next line.
        sources.onItemClick(sources.requireView(), sources.itemList.indexOf(App.CLIPBOARD))

        val request = shadowOf(editor).nextStartedActivityForResult
        val clipboard = Robolectric.buildActivity(UrlFromClipboardActivity::class.java, request.intent).setup().get()
        // The activity gets window focus by hand; afterwards it finishes with its result, which is
        // handed back to the editor.
        clipboard.onWindowFocusChanged(true)
        waitFor { clipboard.isFinishing }
        shadowOf(editor).receiveResult(request.intent, shadowOf(clipboard).resultCode, shadowOf(clipboard).resultIntent)

        val web = webOf(editor)
        waitFor { web.lastEvaluatedJavascript.startsWith("AppBridge.design.create('image'") }
        // JSON escapes slashes, so the link appears inside the create call as
        // https:\/\/example.org\/cat.png.
        assertTrue(web.lastEvaluatedJavascript, "\"src\":\"https:\\/\\/example.org\\/cat.png\"" in web.lastEvaluatedJavascript)
        // Handling the returned result leaves the editor open.
        assertEquals(false, editor.isFinishing)
    }

    @Test
    fun aPhotoPickedFromTheGalleryIsUploadedAndPlacedWithItsLinkAtItsRatio() {
        val (editor, _) = openDesign("ga")
        load(editor, 1)
        // The permission is granted up front, so picking the gallery entry goes straight to the
        // chooser checked below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(com.dorderio.core.util.Permission.CAMERA_ROLL)
        val sources = imageSources(editor) { App.GALLERY in it.itemList }
        sources.onItemClick(sources.requireView(), sources.itemList.indexOf(App.GALLERY))

        // The gallery app hands back garden.png, 60x40.
        val request = shadowOf(editor).nextStartedActivityForResult
        assertEquals(android.content.Intent.ACTION_CHOOSER, request.intent.action)
        val garden = java.io.File(RuntimeEnvironment.getApplication().cacheDir, "garden.png")
        // Writes a green 60x40 PNG into the cache directory and returns its file Uri as the picked
        // result.
        garden.outputStream().use { Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(editor).receiveResult(request.intent, android.app.Activity.RESULT_OK, android.content.Intent().setData(android.net.Uri.fromFile(garden)))
        // The panel's brand-kit list may end its load meanwhile and hide the editor's progress: the photo's reading goes on.
        editor.hideProgress()

        val web = webOf(editor)
        waitFor { web.lastEvaluatedJavascript.startsWith("AppBridge.design.create('image'") }
        // The create parameters are the JSON between "'image', " and the closing parenthesis.
        val params = JSONObject(web.lastEvaluatedJavascript.substringAfter("'image', ").removeSuffix(")"))
        // The src points at the backend, not the local file, which shows the photo was uploaded
        // before it was placed.
        assertTrue(params.toString(), params.getString("src").startsWith(backend.baseUrl()))
        // The size keeps the photo's ratio: 60 / 40 = 1.5, within 0.01.
        assertEquals(60.0 / 40, params.getJSONObject("size").getDouble("width") / params.getJSONObject("size").getDouble("height"), 0.01)
    }

    @Test
    fun anImageSelectedInTheWebEditorOffersRemovingItsBackgroundWhichHandsTheEditorTheBackendsCopy() {
        val (editor, _) = openDesign("bg")
        load(editor, 1)
        val photo = ByteArrayOutputStream().also { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        // The backend serves a white 40x30 PNG at uploads/cat.png, so the image's src can be
        // fetched.
        backend.putFile("uploads/cat.png", "image/png", photo)
        val image = """{"id":"img1","type":"image","src":"${backend.baseUrl()}uploads/cat.png"}"""
        val web = webOf(editor)

        // The web editor tells the image is selected: its actions show under the canvas, and the user taps "remove background".
        val bridge = web.getJavascriptInterface("AndroidBridge") as DesignEditorActivity.BridgeReceiver
        val actions = editor.findViewById<RecyclerView>(R.id.rvElementActions)
        bridge.postMessage("""{"cmd":"editor.selection.changed","params":[$image]}""")
        // The element actions are rows labelled with ElementActionType names, so they are found by
        // their text.
        waitFor { actions.children.any { (it as TextView).text == ElementActionType.RemoveBackground.name } }
        assertEquals(View.VISIBLE, actions.visibility)
        actions.children.first { (it as TextView).text == ElementActionType.RemoveBackground.name }.performClick()
        // The editor first asks for the selection and then for the element; each is answered in
        // turn before the removal call goes out.
        waitFor { web.lastEvaluatedJavascript == "AppBridge.design.get('selection')" }
        web.lastEvaluatedJavascriptCallback.onReceiveValue("[$image]")
        waitFor { web.lastEvaluatedJavascript == "AppBridge.design.get('element', 'img1')" }
        web.lastEvaluatedJavascriptCallback.onReceiveValue(image)

        waitFor { web.lastEvaluatedJavascript.startsWith("AppBridge.editor.call('image', 'remove_background'") }
        val copy = JSONObject(web.lastEvaluatedJavascript.substringAfter("'remove_background', ").removeSuffix(")")).getString("src")
        // The copy is hosted on the backend under a different name than the original cat.png.
        assertTrue(copy, copy.startsWith(backend.baseUrl()) && !copy.endsWith("cat.png"))
        // The editor shows the copy and tells so; the layer is read again.
        bridge.postMessage("""{"cmd":"editor.image.backgroundRemoved","params":{"id":"img1"}}""")
        shadowOf(Looper.getMainLooper()).idle()
        // backgroundRemoved for img1 removes its entry, leaving the task set empty.
        assertEquals(emptySet<String>(), editor.backgroundImageTasks)
        assertEquals("AppBridge.design.get('element', 'img1')", web.lastEvaluatedJavascript)

        // Nothing selected any more: the page's actions show, and the selection is gone.
        bridge.postMessage("""{"cmd":"editor.selection.changed","params":[]}""")
        waitFor { actions.children.any { (it as TextView).text == ElementActionType.PageAdd.name } }
        // An empty selection brings back the page actions (PageAdd) and clears activeSelection.
        assertEquals(null, editor.activeSelection())
    }

    @Test
    fun aLayerOfAPageTheDesignDoesNotHoldYetIsReadAgainFromTheWebEditor() {
        val (editor, _) = openDesign("np")
        // The web editor shows a third page, which the design fetched has not got yet.
        load(editor, 3)
        val web = webOf(editor)
        val bridge = web.getJavascriptInterface("AndroidBridge") as DesignEditorActivity.BridgeReceiver
        bridge.postMessage("""{"cmd":"editor.selection.changed","params":[{"id":"img1","type":"image","src":"https://example.org/cat.png"}]}""")
        // The selection message alone fills editor.elements with img1.
        waitFor { editor.elements.isNotEmpty() }
        bridge.postMessage("""{"cmd":"editor.image.backgroundRemoved","params":{"id":"img1"}}""")
        waitFor { web.lastEvaluatedJavascript == "AppBridge.design.get('element', 'img1')" }
        // Answering the element read replaces the element's url with the copy's.
        web.lastEvaluatedJavascriptCallback.onReceiveValue("""{"id":"img1","type":"image","src":"https://example.org/cat-copy.png"}""")
        waitFor { editor.elements.single().url == "https://example.org/cat-copy.png" }
    }

    @Test
    fun aPhotoPickedToRemoveItsBackgroundHasItRemovedOncePlaced() {
        val (editor, _) = openDesign("rb")
        load(editor, 1)
        val web = webOf(editor)

        // The photo arrives as a media event flagged REMOVE_BACKGROUND, so the editor places it
        // first.
        Event("cmdMediaSelected", media = Media(Media.typeOnlineUrl).apply { url = "https://example.org/dog.png" }, mediaPickingFlow = MediaPickingFlow.REMOVE_BACKGROUND).send(0L)
        waitFor { web.lastEvaluatedJavascript.startsWith("AppBridge.design.create('image'") }
        // The create call is answered with the new element's id, img2, and no removal task has
        // started yet.
        web.lastEvaluatedJavascriptCallback.onReceiveValue("""{"id":"img2"}""")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(editor.backgroundImageTasks.isEmpty())

        // The editor shows the photo: its removal starts.
        (web.getJavascriptInterface("AndroidBridge") as DesignEditorActivity.BridgeReceiver).postMessage("""{"cmd":"editor.image.updated","params":{"id":"img2"}}""")
        // Only when the web editor reports img2 updated does a task for img2 begin.
        waitFor { editor.backgroundImageTasks == setOf("img2") }
    }

    @Test
    fun aPhotoOfTheDevicePickedForAnImageTheWebEditorAsksToReplaceGoesIntoThatImage() {
        val (editor, _) = openDesign("rp")
        load(editor, 1)
        val web = webOf(editor)
        (web.getJavascriptInterface("AndroidBridge") as DesignEditorActivity.BridgeReceiver).postMessage("""{"cmd":"editor.image.replaceRequested","params":{"id":"img1"}}""")
        waitFor { editor.supportFragmentManager.fragments.any { it is PullOutPhotoPickerFragment } }

        val photo = java.io.File(RuntimeEnvironment.getApplication().cacheDir, "dog.png")
        photo.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // After the replace request for img1, a local photo picked in the EDITOR_IMAGE flow goes
        // to that image instead of a new one.
        Event("cmdMediaSelected", media = Media(Media.typeLocalUrl).apply { fileUrl = photo.path }, mediaPickingFlow = MediaPickingFlow.EDITOR_IMAGE).send(0L)
        waitFor { web.lastEvaluatedJavascript.startsWith("AppBridge.design.set('image'") }
        val json = JSONObject(web.lastEvaluatedJavascript.substringAfter("'image', ").removeSuffix(")"))
        assertEquals("img1", json.getString("id"))
        // The local file is sent inline as base_64 data inside the set call.
        assertTrue(json.getJSONObject("source").getString("base_64").isNotEmpty())
        // The id marked for replacing is cleared once it has been used.
        assertEquals(null, editor.willReplaceSvgId)
    }

    @Test
    fun aVideoPickedInTheVideosPanelIsPlacedAsAVideoAtItsSize() {
        val (editor, _) = openDesign("vd")
        load(editor, 1)
        val web = webOf(editor)

        Event("cmdMediaSelected", media = Media(Media.typeOnlineUrl).apply { url = "https://example.org/clip.mp4"; size = com.dorderio.app.model.Size(640, 360) }, mediaPickingFlow = MediaPickingFlow.EDITOR_VIDEO).send(0L)
        waitFor { web.lastEvaluatedJavascript.startsWith("AppBridge.design.create('video'") }
        // The media's 640x360 size passes through, so the create call carries a width of 640.
        assertTrue(web.lastEvaluatedJavascript, "\"width\":640" in web.lastEvaluatedJavascript)
    }

    @Test
    fun anElementPickedIsPlacedOnThePageAndAPaidOneOnceTheDesignIsSaved() {
        val (editor, _) = openDesign("el")
        load(editor, 1)
        val web = webOf(editor)
        fun icon(name: String, paid: Boolean) = EditorElement(name, ElementType.icon).apply { url = "https://example.org/$name.svg"; thumbUrl = url; size = com.dorderio.app.model.Size(200, 100); this.paid = paid }

        // A free icon is placed at once as a vector.
        Event("cmdElementSelected", icon("free", false)).send(0L)
        waitFor { web.lastEvaluatedJavascript.startsWith("AppBridge.design.create('vector'") }
        assertTrue(web.lastEvaluatedJavascript, "free.svg" in web.lastEvaluatedJavascript)

        // A paid icon is held as the pending event until reportSaved, then placed, after which
        // nothing is pending.
        Event("cmdElementSelected", icon("paid", true)).send(0L)
        reportSaved(editor, session)
        waitFor { "paid.svg" in web.lastEvaluatedJavascript }
        assertEquals(null, editor.pendingEvent)
    }

    @Test
    fun theHeadingPickedInTheTextPanelIsAddedToThePageAtTheHeadingsSize() {
        val (editor, _) = openDesign("tx")
        load(editor, 1)

        tap(editor, R.id.llEditorBottomBar) { editor.bottomBarActionBounds()[EditorBottomBarAction.TEXT]!! }
        // The picker lives in the child fragment manager of an added fragment, so the search goes
        // one level down.
        fun picker() = editor.supportFragmentManager.fragments.flatMap { if (it.isAdded) it.childFragmentManager.fragments else emptyList() }.filterIsInstance<TextBannerPicker>().firstOrNull()
        waitFor { picker()?.items?.isNotEmpty() == true && picker()!!.recyclerView().childCount > 0 }
        val heading = editor.getString(R.string.add_heading)
        picker()!!.recyclerView().children.first { it.findViewById<TextView>(R.id.tvText)?.text == heading }.performClick()

        val web = webOf(editor)
        waitFor { web.lastEvaluatedJavascript.startsWith("AppBridge.design.create('text'") }
        val params = JSONObject(web.lastEvaluatedJavascript.substringAfter("'text', ").removeSuffix(")"))
        assertEquals(heading, params.getString("text"))
        // The heading's font size is 0.2 of the page's 1080 px side, that is 216.
        assertEquals(1080 * 0.2, params.getDouble("font_size"), 0.01)
    }

    @Test
    fun aPageResizedToAFormatIsResizedOnTheBackendAndReopened() {
        val (editor, project) = openDesign("rs")
        // The workspace's formats, as the app fetched them.
        call("POST", "brand/companies/1/formats", """{"name":"Social","formats":[{"id":7,"name":"Story","width":1080,"height":1920,"unit":"px"}]}""", session, "application/json")
        // Fetching here puts the Story format in the repository before the resize screen lists the
        // formats.
        runBlocking { Dorderio.formatsRepository.fetchFormats() }
        load(editor, 2)

        // Resizing runs on save: after reportSaved, the editor starts ResizeActivity, whose intent
        // is taken from the editor's shadow.
        editor.performActionOnSave(DesignEditorActivity.ActionOnSave.RESIZE, true)
        reportSaved(editor, session)
        val resize = Robolectric.buildActivity(ResizeActivity::class.java, shadowOf(editor).nextStartedActivity).setup().get()
        waitFor { (resize.supportFragmentManager.findFragmentById(R.id.container) as? FormatSelection)?.itemList?.isNotEmpty() == true }
        val formats = resize.supportFragmentManager.findFragmentById(R.id.container) as FormatSelection
        // Picks Story by name, since the list's order is not fixed by the test.
        formats.onItemClick(formats.requireView(), formats.itemList.indexOfFirst { it.name == "Story" })

        waitFor { resize.isFinishing }
        // Index 1 is the second page, the one shown when resizing began. format_id comes back as
        // the string "7".
        val page = JSONObject(call("GET", "brand/designs/" + project.encodedId, session = session)).getJSONArray("pages").getJSONObject(1)
        assertEquals(1920.0, page.getDouble("height"), 0.0)
        assertEquals("7", page.getString("format_id"))
        // Once the resize has finished, the editor is started again to reopen the design.
        assertEquals(DesignEditorActivity::class.java.name, shadowOf(resize).nextStartedActivity.component?.className)
    }

    @Test
    fun anImageGeneratedFromTheImagesPanelsAiEntryIsPlacedOnTheCanvasAtItsRatio() {
        val (editor, _) = openDesign("ai")
        // A workspace with AI, and an account that has paid (set here by the test alone).
        val company = JSONObject(call("POST", "brand/companies", """{"name":"Bakery"}""", session, "application/json")).getLong("id")
        backend.grantFeature(company, "ai_enabled")
        runBlocking { Dorderio.repository.getCompanies() }
        setActiveCompany(company)
        defaultPrefs().edit().putBoolean("prefsKeyIsPremium295", true).commit()
        // Waits until Dorderio.supported is set before the editor is loaded.
        waitFor { Dorderio.supported != null }
        load(editor, 1)

        val web = webOf(editor)
        // The screens' spinners keep the main looper busy: its tasks are run one by one.
        fun settle(done: () -> Boolean) {
            val looper = shadowOf(Looper.getMainLooper())
            // Gives up after 30 seconds; the assertion below then fails with "timed out".
            val end = System.currentTimeMillis() + 30_000
            while (!done() && System.currentTimeMillis() < end)
                // Runs one task when one is scheduled, or else sleeps 10 ms so work on other
                // threads can post more.
                if (looper.nextScheduledTaskTime != java.time.Duration.ZERO) looper.runOneTask() else Thread.sleep(10)
            assertTrue("timed out", done())
        }
        // A landscape picture, then a portrait one, each asked for from the images panel's AI entry.
        var placed: String? = null
        for ((ratio, prompt) in listOf("16:9" to "a lighthouse on a cliff at sunset", "9:16" to "a red fox in fresh snow")) {
            // Keeping the previous dialog lets the second pass tell its new dialog apart from the
            // first one.
            val before = ShadowDialog.getLatestDialog()
            imageSources(editor) { it.view?.findViewById<View>(R.id.bTryNow) != null }.requireView().findViewById<View>(R.id.bTryNow).performClick()

            waitFor { ShadowDialog.getLatestDialog() is AiImageDialog && ShadowDialog.getLatestDialog() !== before }
            val dialog = ShadowDialog.getLatestDialog() as AiImageDialog
            val content = dialog.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ComposeView
            settle { content.childCount > 0 }
            // The dialog's Compose root is reached through its content view once composition has
            // added a child.
            val semantics = (content.getChildAt(0) as ViewRootForTest).semanticsOwner
            // Depth-first search for a clickable node whose text matches, ignoring case.
            fun button(text: String, node: SemanticsNode = semantics.rootSemanticsNode): SemanticsNode? =
                if (node.config.getOrNull(SemanticsProperties.Text)?.any { it.text.equals(text, true) } == true && SemanticsActions.OnClick in node.config) node
                else node.children.firstNotNullOfOrNull { button(text, it) }
            // The image screen's form, as the user fills it in, taps the ratio and asks to generate.
            settle { button(ratio) != null }
            button(ratio)!!.config[SemanticsActions.OnClick].action!!.invoke()
            // Takes the view model under the screen's key from the dialog's owner, so the prompt
            // reaches the same instance the screen shows.
            val form = ViewModelProvider(content.findViewTreeViewModelStoreOwner()!!)["imageai-main-screen", ImageAiMainViewModel::class.java]
            form.setInput(prompt)
            form.markSubmitted()

            settle { button("insert") != null }
            button("insert")!!.config[SemanticsActions.OnClick].action!!.invoke()

            // Comparing with the previous script makes the second pass wait for its own create
            // call, not the first pass's.
            settle { web.lastEvaluatedJavascript.startsWith("AppBridge.design.create('image'") && web.lastEvaluatedJavascript != placed }
            placed = web.lastEvaluatedJavascript
            val params = JSONObject(web.lastEvaluatedJavascript.substringAfter("'image', ").removeSuffix(")"))
            assertTrue(params.toString(), params.getString("src").startsWith(backend.baseUrl()))
            // Turns the ratio into numbers, for example 16:9 gives about 1.778 and 9:16 gives
            // 0.5625, the expected width over height.
            val (w, h) = ratio.split(":").map { it.toDouble() }
            assertEquals(w / h, params.getJSONObject("size").getDouble("width") / params.getJSONObject("size").getDouble("height"), 0.01)
            // Inserting the image closes the dialog.
            assertEquals(false, dialog.isShowing)
        }
        // With the dialog gone the main looper empties; frames left waiting on it would hold Compose in the next test.
        settle { shadowOf(Looper.getMainLooper()).nextScheduledTaskTime == java.time.Duration.ZERO }
    }
}
