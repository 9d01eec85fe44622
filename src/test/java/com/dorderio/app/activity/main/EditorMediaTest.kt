/*
 * Opens a one-page design the same way the app does, through RedirectTarget.OPEN_EDITOR with the
 * parsed project preloaded. It then builds the activity from the intent that this started and has
 * the web editor report that it loaded on page 1. From there each test follows one tool through to
 * the JavaScript the editor evaluates. Cropping goes out to CropImageActivity and back as an
 * activity result. The AI writer pull-out creates a new text, or rewrites the selected one. The QR
 * code fragment takes a logo from the photo picker into its preview and then places the code as an
 * image.
 */
package com.dorderio.app.activity.main

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.dorderio.app.activity.MediaPickingFlow
import com.dorderio.app.activity.PhotoPickerActivity
import com.dorderio.app.fragments.QrCode
import com.dorderio.app.fragments.editor.PullOutAiText
import com.dorderio.app.model.ElementActionType
import com.dorderio.app.model.Event
import com.dorderio.app.model.Media
import com.dorderio.app.model.Project
import com.dorderio.app.start.BackendTest
import com.dorderio.app.utilities.CropImageActivity
import com.dorderio.app.utilities.RedirectTarget
import com.dorderio.app.viewmodel.qrcode.QrViewTextField
import com.dorderio.wattpadcovers.R
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import java.io.ByteArrayOutputStream
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView

/** The editor's media tools, each from its start to what the web editor is told: crop, the AI writer and the QR code. */
class EditorMediaTest : BackendTest() {
    /** A one-page design opened in the editor as the app opens it, its web editor loaded on page 1. */
    private fun editor(name: String): Pair<DesignEditorActivity, ShadowWebView> {
        val session = register(name)
        // The design is created on the backend with a single 1080×1080 page, id 21. The !! fails
        // the test at once if the response cannot be parsed.
        val project = Project.parseProject(call("POST", "brand/companies/1/designs", """{"name":"Card","pages":[{"id":21,"width":1080,"height":1080,"unit":"px"}]}""", session, "application/json"))!!
        val app = RuntimeEnvironment.getApplication()
        online()
        RedirectTarget.OPEN_EDITOR.open(app, project.encodedId, preloadedProject = project)
        // nextStartedActivity is the intent that OPEN_EDITOR started. setup() takes the activity
        // through create, start and resume.
        val editor = Robolectric.buildActivity(DesignEditorActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val web = shadowOf(editor.findViewById<WebView>(R.id.editorWebView))
        (web.getJavascriptInterface("AndroidBridge") as DesignEditorActivity.BridgeReceiver).postMessage("""{"cmd":"editor.loaded"}""")
        // Idling lets the editor react to "editor.loaded" by evaluating its page query. The "1"
        // then answers that query's callback.
        shadowOf(Looper.getMainLooper()).idle()
        web.lastEvaluatedJavascriptCallback.onReceiveValue("1")
        // A second idle finishes the work that follows the answer, so each test starts on a loaded
        // page.
        shadowOf(Looper.getMainLooper()).idle()
        return editor to web
    }

    /** Opens the writer as the text panel's AI header does (cmdAiTextRequested), has it write [prompt] out and taps Add. */
    private fun writeWithTheTextPanelsAiWriter(editor: DesignEditorActivity, prompt: String) {
        // Sent with no argument, the event opens the writer the same way the text panel's AI
        // header does.
        Event("cmdAiTextRequested").send()
        waitFor { editor.supportFragmentManager.fragments.any { it is PullOutAiText && it.view != null } }
        val writer = editor.supportFragmentManager.fragments.first { it is PullOutAiText }.requireView()
        writer.findViewById<EditText>(R.id.etPrompt).setText(prompt)
        writer.findViewById<View>(R.id.bGenerate).performClick()
        // The result field fills only once generation has answered. Add is tapped only after that,
        // so there is text to add.
        waitFor { writer.findViewById<TextView>(R.id.tvResult).text.isNotEmpty() }
        writer.findViewById<View>(R.id.bAdd).performClick()
    }

    @Test
    fun anImageCroppedTakesThePlaceOfTheImageItWasCutFrom() {
        val (editor, web) = editor("crop")
        // Encodes a 40×30 solid blue bitmap as PNG. It is served at uploads/sky.png so that the
        // selected image's src resolves to real bytes.
        val photo = ByteArrayOutputStream().also { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        backend.putFile("uploads/sky.png", "image/png", photo)

        // The image selected in the web editor, then Crop tapped in the bar under the canvas.
        (web.getJavascriptInterface("AndroidBridge") as DesignEditorActivity.BridgeReceiver)
            .postMessage("""{"cmd":"editor.selection.changed","params":[{"id":"img1","type":"image","src":"${backend.baseUrl()}uploads/sky.png","opacity":1}]}""")
        val bar = editor.findViewById<RecyclerView>(R.id.rvElementActions)
        waitFor { editor.elementActions?.any { it.type == ElementActionType.Crop } == true }
        bar.scrollToPosition(editor.elementActions!!.indexOfFirst { it.type == ElementActionType.Crop })
        waitFor { bar.children.any { (it as TextView).text == "Crop" } }
        bar.children.first { (it as TextView).text == "Crop" }.performClick()
        var request: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        // Each read of nextStartedActivityForResult removes that intent from the queue. The
        // sequence drains the queue down to the crop request, and `request ?:` keeps a match found
        // on an earlier retry.
        waitFor { request = request ?: generateSequence { shadowOf(editor).nextStartedActivityForResult }.firstOrNull { it.intent.component?.className == CropImageActivity::class.java.name }; request != null }
        assertEquals(203, request!!.requestCode)
        val crop = Robolectric.buildActivity(CropImageActivity::class.java, request!!.intent).setup().get()
        waitFor { crop.ready }
        // The rectangle is 20×20, from (10,5) to (30,25), which lies inside the 40×30 image. The
        // result must echo it unchanged.
        crop.findViewById<CropImageView>(R.id.cropImageView).setCropRect(Rect(10, 5, 30, 25))
        crop.cropImage()
        waitFor { crop.isFinishing }
        @Suppress("DEPRECATION")
        val result = shadowOf(crop).resultIntent.getParcelableExtra<CropImage.ActivityResult>(CropImage.CROP_IMAGE_EXTRA_RESULT)!!
        assertEquals(Rect(10, 5, 30, 25), result.cropRect)
        // The crop error's text is the assertion message, so a failed crop shows why.
        assertEquals(result.error?.toString(), android.app.Activity.RESULT_OK, shadowOf(crop).resultCode)
        assertTrue(java.io.File(result.uri!!.path!!).length() > 0)

        // Hands the crop result back to the editor as the answer to the original request intent.
        shadowOf(editor).receiveResult(request!!.intent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        waitFor { web.lastEvaluatedJavascript.startsWith("AppBridge.design.set('image'") }
        // Cutting after "'image', " and dropping the closing parenthesis leaves only the JSON
        // argument of the set call.
        val json = JSONObject(web.lastEvaluatedJavascript.substringAfter("'image', ").removeSuffix(")"))
        assertEquals("img1", json.getString("id"))
        assertTrue(json.getJSONObject("source").getString("base_64").isNotEmpty())
    }

    @Test
    fun theTextPanelsAiWriterAddsItsTextToThePage() {
        val (editor, web) = editor("writer")
        writeWithTheTextPanelsAiWriter(editor, "fresh bread every morning")

        waitFor { web.lastEvaluatedJavascript.startsWith("AppBridge.design.create('text'") }
        // With nothing selected, Add creates a new text. The expected text is the prompt with a
        // capital first letter and a full stop added.
        assertEquals("Fresh bread every morning.", JSONObject(web.lastEvaluatedJavascript.substringAfter("'text', ").removeSuffix(")")).getString("text"))
    }

    @Test
    fun theAiWriterOpenedForASelectedTextWritesIntoIt() {
        val (editor, web) = editor("rewrite")
        (web.getJavascriptInterface("AndroidBridge") as DesignEditorActivity.BridgeReceiver)
            .postMessage("""{"cmd":"editor.selection.changed","params":[{"id":"t1","type":"text","text":"Hi","opacity":1}]}""")
        // The idle ensures the selection of t1 is registered before the writer opens, so Add sets
        // that text instead of creating one.
        shadowOf(Looper.getMainLooper()).idle()
        writeWithTheTextPanelsAiWriter(editor, "open on sunday")

        waitFor { web.lastEvaluatedJavascript.startsWith("AppBridge.design.set('text'") }
        val json = JSONObject(web.lastEvaluatedJavascript.substringAfter("'text', ").removeSuffix(")"))
        assertEquals("t1", json.getString("id"))
        assertEquals("Open on sunday.", json.getString("text"))
    }

    @Test
    fun aQrCodeWithItsLogoIsPlacedOnThePage() {
        val (editor, web) = editor("qr")
        editor.showQr()
        waitFor { editor.supportFragmentManager.findFragmentById(R.id.qrCodeContainer) is QrCode }
        val qr = editor.supportFragmentManager.findFragmentById(R.id.qrCodeContainer) as QrCode
        qr.textLayouts[QrViewTextField.Url]!!.editText!!.setText("https://example.org/menu")
        // Typing the URL re-renders the preview. Waiting for it to begin with "<svg" confirms that
        // the code was generated.
        waitFor { qr.lastState?.previewData?.startsWith("<svg") == true }

        qr.arrowIcon.performClick()
        waitFor { qr.advancedSection.visibility == View.VISIBLE }

        // The logo is picked among the photos; it goes into the code, not onto the page.
        qr.logoButton.performClick()
        // The logo button opens the photo picker, tagged with the EDITOR_QR_LOGO flow.
        assertEquals("EDITOR_QR_LOGO", waitForStarted(PhotoPickerActivity::class.java).getStringExtra("argMediaPickingFlow"))
        // Answers the picker as it would, with an online image under the same flow, so the editor
        // routes it to the QR fragment instead of the page.
        Event("cmdMediaSelected", media = Media(Media.typeOnlineUrl).apply { url = "https://example.org/logo.png" }, mediaPickingFlow = MediaPickingFlow.EDITOR_QR_LOGO).send(0L)
        waitFor { qr.lastState?.previewData?.contains("<image href=\"https://example.org/logo.png\"") == true }
        assertEquals(editor.getString(R.string.remove_logo), qr.logoLabel.text.toString())
        // Nothing has been created on the page yet; the logo only changes the preview.
        assertTrue(web.lastEvaluatedJavascript, !web.lastEvaluatedJavascript.startsWith("AppBridge.design.create"))

        qr.actionButton.performClick()
        waitFor { web.lastEvaluatedJavascript.startsWith("AppBridge.design.create('image'") }
        val params = JSONObject(web.lastEvaluatedJavascript.substringAfter("'image', ").removeSuffix(")"))
        assertTrue(params.toString(), params.getString("src").endsWith(".svg"))
        // The placed code is square: its width and height agree to within 0.01.
        assertEquals(params.getJSONObject("size").getDouble("width"), params.getJSONObject("size").getDouble("height"), 0.01)
    }
}
