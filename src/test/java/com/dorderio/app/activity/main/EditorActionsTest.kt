/*
 * Drives the design editor activity without a real web page by posting JSON messages into the
 * WebView's "AndroidBridge" interface, as the web editor would. Each test checks the last
 * JavaScript the activity evaluated on the shadow WebView. Where the activity asks the web editor
 * for a value, the test answers through that evaluation's callback. The main looper is idled after
 * each message or answer, so that the activity's work is done before the next step or assertion.
 * The tests cover deleting and fading a text, resizing a page after a save, restoring a kept
 * version, licensing a placed image and nesting a group's members.
 */
package com.dorderio.app.activity.main

import android.os.Looper
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.dorderio.app.Dorderio
import com.dorderio.app.activity.ResizeActivity
import com.dorderio.app.fragments.editor.PullOutHistory
import com.dorderio.app.ui.compose.editor.EditorTopBarActionType
import com.dorderio.app.fragments.editor.PullOutMediaLicensePayment
import com.dorderio.app.model.EditorElement
import com.dorderio.app.model.ElementActionType
import com.dorderio.app.model.ElementType
import com.dorderio.app.model.Event
import com.dorderio.app.model.Size
import com.dorderio.app.start.BackendTest
import com.dorderio.wattpadcovers.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWebView

/** The design editor's element and page actions, its kept versions and the licence of what is placed. */
class EditorActionsTest : BackendTest() {

    /**
     * Posts one bridge message, then runs the main looper's queued work, so the editor's reaction
     * is finished when the caller asserts.
     */
    private fun ShadowWebView.send(message: String) {
        (getJavascriptInterface("AndroidBridge") as DesignEditorActivity.BridgeReceiver).postMessage(message)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps [action] in the bar under the canvas, once it shows. */
    private fun tapAction(editor: DesignEditorActivity, action: ElementActionType) {
        // The rows are matched by their label, which the test expects to equal the action's enum
        // name.
        val bar = editor.findViewById<RecyclerView>(R.id.rvElementActions)
        waitFor { editor.elementActions?.any { it.type == action } == true }
        // The earlier wait guarantees the action is listed, so indexOfFirst cannot return -1.
        // Scrolling makes the RecyclerView bind that row, because only bound rows are children of
        // the bar.
        bar.scrollToPosition(editor.elementActions!!.indexOfFirst { it.type == action })
        waitFor { bar.children.any { (it as TextView).text == action.name } }
        bar.children.first { (it as TextView).text == action.name }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aTextsDeleteAndOpacityReachTheWebEditor() {
        val (editor, web) = editorOnANewDesign(register("ea"))
        // Selecting one text with opacity 1 makes the bar offer the text's actions for id t1.
        web.send("""{"cmd":"editor.selection.changed","params":[{"id":"t1","type":"text","text":"Hi","opacity":1}]}""")

        tapAction(editor, ElementActionType.Delete)
        assertEquals("""AppBridge.design.call('element', 'delete', {"id":"t1"})""", web.lastEvaluatedJavascript)

        tapAction(editor, ElementActionType.Opacity)
        (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<SeekBar>(R.id.sbValue)!!.progress = 40
        assertEquals("""AppBridge.design.set('text', {"id":"t1","opacity":0.4})""", web.lastEvaluatedJavascript)
    }

    @Test
    fun thePagesResizeOpensOnceTheWebEditorReportsTheSave() {
        val session = register("er")
        val (editor, web) = editorOnANewDesign(session)
        // An empty selection still offers the page actions, PageResize among them.
        web.send("""{"cmd":"editor.selection.changed","params":[]}""")

        tapAction(editor, ElementActionType.PageResize)
        assertEquals("AppBridge.design.call('save')", web.lastEvaluatedJavascript)
        // Tapping the action only asks the web editor to save; nothing is started until
        // reportSaved delivers "project.updated".
        assertNull(shadowOf(editor).nextStartedActivity)
        reportSaved(editor, session)
        assertEquals(ResizeActivity::class.java.name, shadowOf(editor).nextStartedActivity.component?.className)
    }

    @Test
    fun aVersionKeptAfterASaveIsRestoredFromTheHistoryPanel() {
        val session = register("ev")
        val (editor, web) = editorOnANewDesign(session)
        editor.save("test", false)
        // The reported save makes the editor ask for the current history entry, then for the
        // page's SVG. Each answer goes through the pending callback and is followed by an idle, so
        // that the next request is issued.
        reportSaved(editor, session)
        assertEquals("AppBridge.design.get('history', 'current')", web.lastEvaluatedJavascript)
        web.lastEvaluatedJavascriptCallback.onReceiveValue("3")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("AppBridge.design.get('page', 'svg')", web.lastEvaluatedJavascript)
        // The answer is a JSON-encoded string, which is why it is quoted. It is handed back in the
        // same quoted form inside the restore call.
        web.lastEvaluatedJavascriptCallback.onReceiveValue("\"<svg id='v3'/>\"")
        shadowOf(Looper.getMainLooper()).idle()

        // The top bar's More opens the history panel where the editor serves page history; its Restore offers the kept version.
        waitFor { Dorderio.supported != null }
        // Taps the top bar view inside the bounds that the editor reports for its More action.
        tap(editor, R.id.rlEditorTopBar) { editor.topBarActionBounds()[EditorTopBarActionType.MORE]!! }
        waitFor { (editor.pulloutState.screen as? PullOutHistory)?.view != null }
        // Restore opens a confirmation dialog; its positive button sends the kept SVG.
        editor.pulloutState.screen!!.requireView().findViewById<View>(R.id.bRestore).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("AppBridge.design.call('history', 'restore', \"<svg id='v3'/>\")", web.lastEvaluatedJavascript)
    }

    @Test
    fun aPremiumImagePlacedWhileATextIsSelectedLeadsToItsLicence() {
        val (editor, web) = editorOnANewDesign(register("el"))
        web.send("""{"cmd":"editor.selection.changed","params":[{"id":"t1","type":"text","text":"Hi"}]}""")

        // The element's id equals its licenseId. The assertion below reads the licenseId back from
        // the payment pull-out's licenseables.
        val photo = EditorElement("L7", ElementType.image).apply {
            provider = "sstk"; licenseId = "L7"; includedInSubscription = true; price = 2.5; requiredCredits = 3
            url = "https://example.org/l7.jpg"; thumbUrl = url; size = Size(400, 300)
        }
        // The placed image arrives as a cmdElementSelected event while the text t1 is still
        // selected.
        Event("cmdElementSelected", photo).send(0L)
        waitFor { (editor.pulloutState.screen as? PullOutMediaLicensePayment)?.licenseables?.isNotEmpty() == true }
        assertEquals(listOf("L7"), (editor.pulloutState.screen as PullOutMediaLicensePayment).licenseables.map { it.licenseId })
    }

    @Test
    fun aGroupsLayerGivesItsMembersTheGroupAsParent() {
        val (editor, web) = editorOnANewDesign(register("eg"))
        val group = """{"id":"g1","type":"group","objects":[{"id":"s1","type":"shape"}]}"""
        web.send("""{"cmd":"editor.selection.changed","params":[$group]}""")

        // reloadLayer evaluates a query for g1. The group's JSON, given to that callback, becomes
        // the first element's vectorShapes.
        editor.reloadLayer("g1")
        web.lastEvaluatedJavascriptCallback.onReceiveValue(group)
        waitFor { editor.elements.first().vectorShapes != null }
        val member = editor.elements.first().vectorShapes!!.single()
        assertEquals("s1" to "g1", member.id to member.parent?.id)
        // A direct member of the group sits at depth 1.
        assertEquals(1, member.depth)
    }
}
