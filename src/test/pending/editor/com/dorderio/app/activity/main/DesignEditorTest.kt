package com.dorderio.app.activity.main

import android.os.Looper
import android.webkit.WebView
import com.dorderio.app.AppConfig
import com.dorderio.app.model.Project
import com.dorderio.app.start.StartDorderio
import com.dorderio.app.utilities.RedirectTarget
import com.dorderio.app.utilities.prefs
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowDialog
import com.dorderio.core.base.defaultPrefs
import com.dorderio.wattpadcovers.R
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import android.view.View
import com.dorderio.app.fragments.QrCode
import com.dorderio.app.fragments.editor.PageOrder
import com.dorderio.app.fragments.editor.PullOutPhotoPickerFragment
import com.dorderio.app.fragments.create.MediaSourcePicker
import com.dorderio.app.Screen
import com.dorderio.app.utilities.App
import com.dorderio.core.util.UrlFromClipboardActivity
import android.content.ClipData
import android.content.ClipboardManager
import com.dorderio.app.fragments.editor.FormatSelection
import com.dorderio.app.activity.ResizeActivity
import com.dorderio.app.viewmodel.qrcode.QrViewTextField
import java.time.Duration
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.backend.BackendServer
import java.net.HttpURLConnection
import java.net.URL

/**
 * The design editor opens a design in the web editor of the backend's host and drives it through the
 * bridge; the test answers as the web editor would (its messages and script results).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartDorderio::class)
class DesignEditorTest {
    companion object {
        private lateinit var backend: BackendServer

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            backend = BackendServer.start()
            System.setProperty(StartDorderio.BACKEND_PROPERTY, backend.baseUrl())
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() {
            backend.stop()
            System.clearProperty(StartDorderio.BACKEND_PROPERTY)
        }
    }

    private fun call(method: String, path: String, body: String, type: String): String {
        val connection = URL(backend.baseUrl() + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        if (defaultPrefs().getString("user_token", "").orEmpty().isNotEmpty())
            connection.setRequestProperty("Authorization", AppConfig.authorization())
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", type)
        connection.outputStream.use { it.write(body.toByteArray()) }
        return connection.inputStream.bufferedReader().readText()
    }

    /** Signs in, stores a two-page design and opens it in the editor as the app does. */
    private fun openDesign(email: String): Pair<DesignEditorActivity, Project> {
        val session = JSONObject(call("POST", "api/business/users", "email=$email&password=ed-pass-1&first_name=Ed", "application/x-www-form-urlencoded"))
        defaultPrefs().edit().putString("user_token", session.getString("user_token")).putString("user_hash", session.getString("user_hash")).commit()
        val design = call("POST", "api/brand/companies/1/designs", """{"name":"Flyer","pages":[{"id":11,"width":1080,"height":1080,"unit":"px"},{"id":12,"width":1080,"height":1080,"unit":"px"}]}""", "application/json")
        val project = Project.parseProject(design)!!

        val app = RuntimeEnvironment.getApplication()
        RedirectTarget.OPEN_EDITOR.open(app, project.encodedId, preloadedProject = project)
        val editor = Robolectric.buildActivity(DesignEditorActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return editor to project
    }

    private fun webOf(editor: DesignEditorActivity) = shadowOf(editor.findViewById<WebView>(R.id.editorWebView))

    /** The web editor tells it has loaded; the editor asks which page is shown and is told [page]. */
    private fun load(editor: DesignEditorActivity, page: Int) {
        val web = webOf(editor)
        (web.getJavascriptInterface("AndroidBridge") as DesignEditorActivity.BridgeReceiver).postMessage("""{"cmd":"editor.loaded"}""")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("AppBridge.design.get('page', 'current')", web.lastEvaluatedJavascript)
        web.lastEvaluatedJavascriptCallback.onReceiveValue(page.toString())
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aDesignOpensInTheWebEditorWhichTheEditorDrives() {
        val (editor, project) = openDesign("ed%40example.org")
        val web = webOf(editor)
        assertEquals(AppConfig.baseUrl() + "editor/?id=" + project.encodedId, web.lastLoadedUrl)

        load(editor, 2)
        assertEquals(2, editor.currentPage)
        assertEquals(true, editor.editorLoaded)

        editor.undo()
        assertEquals("AppBridge.design.call('undo')", web.lastEvaluatedJavascript)
    }

    @Test
    fun aVersionStoredOnTheDeviceIsOfferedAndRestored() {
        val (editor, project) = openDesign("hi%40example.org")
        val page = project.pages[0]
        page.historyFile.apply { parentFile?.mkdirs() }.writeText("<svg id='kept'/>")
        prefs.edit().putInt("prefsKeyLatestVersionStoredForId_11", 4).commit()
        val web = webOf(editor)

        load(editor, 1)
        assertEquals("AppBridge.design.get('history', 'current')", web.lastEvaluatedJavascript)
        web.lastEvaluatedJavascriptCallback.onReceiveValue("5")
        shadowOf(Looper.getMainLooper()).idle()

        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("AppBridge.design.call('history', 'restore', \"<svg id='kept'/>\")", web.lastEvaluatedJavascript)
        assertEquals(6, prefs.getInt("prefsKeyLatestVersionStoredForId_11", -1))
    }

    @Test
    fun aPageDeletedInThePagesPanelIsDeletedFromTheDesign() {
        val (editor, project) = openDesign("pg%40example.org")
        load(editor, 1)

        editor.showPages()
        waitFor { editor.supportFragmentManager.fragments.any { it is PageOrder } }
        val pages = editor.supportFragmentManager.fragments.first { it is PageOrder } as PageOrder
        pages.requireView().findViewById<View>(R.id.bDelete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        waitFor { pages.pages.size == 1 }
        assertEquals(listOf(12L), pages.pages.map { it.id })
        val stored = JSONObject(get("api/brand/designs/" + project.encodedId)).getJSONArray("pages")
        assertEquals(1, stored.length())
        assertEquals(12L, stored.getJSONObject(0).getLong("id"))
    }

    @Test
    fun theQrCodeToolDrawsTheLinkTypedAndNothingForNoLink() {
        val (editor, _) = openDesign("qr%40example.org")
        load(editor, 1)

        editor.showQr()
        waitFor { editor.supportFragmentManager.findFragmentById(R.id.qrCodeContainer) is QrCode }
        val qr = editor.supportFragmentManager.findFragmentById(R.id.qrCodeContainer) as QrCode
        val url = qr.textLayouts[QrViewTextField.Url]!!.editText!!

        url.setText("no link at all")
        waitFor { qr.lastState?.fields?.get(QrViewTextField.Url)?.text == "no link at all" }
        assertEquals("", qr.lastState!!.previewData)
        assertEquals(View.VISIBLE, qr.placeholderView.visibility)

        url.setText("https://example.org/menu")
        waitFor { qr.lastState?.previewData?.startsWith("<svg") == true }
        assertEquals(View.VISIBLE, qr.previewWebView.visibility)
        assertEquals(View.GONE, qr.placeholderView.visibility)
    }

    @Test
    fun aPageResizedToAFormatIsResizedOnTheBackendAndReopened() {
        val (editor, project) = openDesign("rs%40example.org")
        load(editor, 2)

        editor.performActionOnSave(DesignEditorActivity.ActionOnSave.RESIZE, true)
        val resize = Robolectric.buildActivity(ResizeActivity::class.java, shadowOf(editor).nextStartedActivity).setup().get()
        waitFor { (resize.supportFragmentManager.findFragmentById(R.id.container) as? FormatSelection)?.itemList?.isNotEmpty() == true }
        val formats = resize.supportFragmentManager.findFragmentById(R.id.container) as FormatSelection
        val format = formats.itemList.first { it.width.toInt() != 1080 || it.height.toInt() != 1080 }
        formats.onItemClick(formats.requireView(), formats.itemList.indexOf(format))

        waitFor { resize.isFinishing }
        val page = JSONObject(get("api/brand/designs/" + project.encodedId)).getJSONArray("pages").getJSONObject(1)
        assertEquals(format.width.toDouble(), page.getDouble("width"), 0.0)
        assertEquals(format.height.toDouble(), page.getDouble("height"), 0.0)
        assertEquals(DesignEditorActivity::class.java.name, shadowOf(resize).nextStartedActivity.component?.className)
    }

    @Test
    fun aPhotoLinkPickedInTheImagesPanelIsPlacedOnTheCanvas() {
        val (editor, _) = openDesign("ph%40example.org")
        load(editor, 1)
        RuntimeEnvironment.getApplication().getSystemService(ClipboardManager::class.java)
            .setPrimaryClip(ClipData.newPlainText("link", "see https://example.org/cat.png"))

        editor.showImages()
        waitFor { editor.supportFragmentManager.fragments.any { it is PullOutPhotoPickerFragment } }
        val panel = editor.supportFragmentManager.fragments.first { it is PullOutPhotoPickerFragment } as PullOutPhotoPickerFragment
        panel.showPage(Screen.MEDIA_SOURCE_PICKER)
        waitFor { panel.childFragmentManager.fragments.filterIsInstance<MediaSourcePicker>().any { it.isResumed && App.CLIPBOARD in it.itemList } }
        val sources = panel.childFragmentManager.fragments.filterIsInstance<MediaSourcePicker>().first()
        sources.onItemClick(sources.requireView(), sources.itemList.indexOf(App.CLIPBOARD))

        val request = shadowOf(editor).nextStartedActivityForResult
        val clipboard = Robolectric.buildActivity(UrlFromClipboardActivity::class.java, request.intent).setup().get()
        clipboard.onWindowFocusChanged(true)
        waitFor { clipboard.isFinishing }
        shadowOf(editor).receiveResult(request.intent, shadowOf(clipboard).resultCode, shadowOf(clipboard).resultIntent)

        val web = webOf(editor)
        waitFor { web.lastEvaluatedJavascript.startsWith("AppBridge.design.create('image'") }
        assertTrue(web.lastEvaluatedJavascript, "\"src\":\"https:\\/\\/example.org\\/cat.png\"" in web.lastEvaluatedJavascript)
        assertEquals(false, editor.isFinishing)
    }

    /** Runs the main looper, its clock moving on, until [done] holds; the app's calls finish on background threads. */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertTrue("timed out", done())
    }

    private fun get(path: String): String {
        val connection = URL(backend.baseUrl() + path).openConnection() as HttpURLConnection
        connection.setRequestProperty("Authorization", AppConfig.authorization())
        return connection.inputStream.bufferedReader().readText()
    }
}
