package com.dorderio.app.activity.main

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.dorderio.app.Dorderio
import com.dorderio.app.activity.PickTemplateActivity
import com.dorderio.app.fragments.editor.ColorsType
import com.dorderio.app.fragments.editor.PageOrder
import com.dorderio.app.fragments.editor.PullOutAnimations
import com.dorderio.app.fragments.editor.PullOutColorPicker
import com.dorderio.app.fragments.template.Templates
import com.dorderio.app.model.DesignTemplate
import com.dorderio.app.model.ElementActionType
import com.dorderio.app.model.Project
import com.dorderio.app.start.BackendTest
import com.dorderio.app.ui.compose.editor.EditorBottomBarAction
import com.dorderio.app.ui.compose.editor.EditorTopBarActionType
import com.dorderio.app.utilities.RedirectTarget
import com.dorderio.app.utilities.companyId
import com.dorderio.app.utilities.recentColors
import com.dorderio.wattpadcovers.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWebView
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

/** An editor showing a new design of the backend's (one page, or [pages]), loaded in the web editor on its first page. */
internal fun BackendTest.editorOnANewDesign(session: JSONObject, pages: List<Long> = listOf(11), keepPageOrderOpen: Boolean = false): Pair<DesignEditorActivity, ShadowWebView> {
    val design = call("POST", "brand/companies/1/designs", """{"name":"Flyer","pages":${pages.map { """{"id":$it,"width":1080,"height":1080,"unit":"px"}""" }}}""", session, "application/json")
    val app = RuntimeEnvironment.getApplication()
    online()
    // The editor takes the design's pages from the weakly kept stash of the project handed on, which a list holds in the app: the test holds it too.
    val project = Project.parseProject(design)!!
    RedirectTarget.OPEN_EDITOR.open(app, project.encodedId, preloadedProject = project)
    val editor = Robolectric.buildActivity(DesignEditorActivity::class.java, shadowOf(app).nextStartedActivity.putExtra("argKeepPageOrderOpen", keepPageOrderOpen)).setup().get()
    java.lang.ref.Reference.reachabilityFence(project)
    val web = shadowOf(editor.findViewById<WebView>(R.id.editorWebView))
    (web.getJavascriptInterface("AndroidBridge") as DesignEditorActivity.BridgeReceiver).postMessage("""{"cmd":"editor.loaded"}""")
    shadowOf(Looper.getMainLooper()).idle()
    web.lastEvaluatedJavascriptCallback.onReceiveValue("1")
    return editor to web
}

/** The web editor reports the design saved ("project.updated", the design as the backend keeps it), as after AppBridge.design.call('save'). */
internal fun BackendTest.reportSaved(editor: DesignEditorActivity, session: JSONObject) {
    val design = call("GET", "brand/designs/" + editor.project!!.encodedId, session = session)
    (shadowOf(editor.findViewById<WebView>(R.id.editorWebView)).getJavascriptInterface("AndroidBridge") as DesignEditorActivity.BridgeReceiver)
        .postMessage("""{"cmd":"project.updated","params":$design}""")
    shadowOf(Looper.getMainLooper()).idle()
}

/** The design editor's panels that its actions open: the colours panel, the animations panel, the pages panel. */
class EditorPanelsTest : BackendTest() {

    @Test
    fun aColourPickedInTheColoursPanelFillsATextAndStrokesAShapeInTheDesign() {
        val (editor, web) = editorOnANewDesign(register("co"))
        val bridge = web.getJavascriptInterface("AndroidBridge") as DesignEditorActivity.BridgeReceiver
        val actions = editor.findViewById<RecyclerView>(R.id.rvElementActions)

        /** Selects [element] in the web editor, taps its [action] and picks the red of the default colours. */
        fun pick(element: String, action: ElementActionType) {
            bridge.postMessage("""{"cmd":"editor.selection.changed","params":[$element]}""")
            waitFor { actions.children.any { (it as TextView).text == action.name } }
            val before = editor.pulloutState.screen
            actions.children.first { (it as TextView).text == action.name }.performClick()
            waitFor { editor.pulloutState.screen !== before && (editor.pulloutState.screen as? PullOutColorPicker)?.items?.isNotEmpty() == true }
            val picker = editor.pulloutState.screen as PullOutColorPicker
            // The selection's colours are the design's colours offered.
            assertTrue(picker.items.any { it.type == ColorsType.DESIGN && it.color == 0xFF112233.toInt() })
            val red = picker.items.indexOfFirst { it.type == ColorsType.DEFAULT && it.color == 0xFFE53935.toInt() }
            picker.recyclerView.scrollToPosition(red)
            shadowOf(Looper.getMainLooper()).idle()
            picker.recyclerView.findViewHolderForAdapterPosition(red)!!.itemView.performClick()
            waitFor { web.lastEvaluatedJavascript.startsWith("AppBridge.design.set(") }
        }

        pick("""{"id":"t1","type":"text","text":"Hello","fill":"#112233"}""", ElementActionType.TextColor)
        assertTrue(web.lastEvaluatedJavascript, web.lastEvaluatedJavascript.startsWith("AppBridge.design.set('text'") &&
            listOf("\"id\":\"t1\"", "\"fill\":\"#E53935\"").all { it in web.lastEvaluatedJavascript })
        editor.closePicker()

        pick("""{"id":"s1","type":"shape","fill":"#112233","stroke":"#000000"}""", ElementActionType.StrokeColor)
        assertTrue(web.lastEvaluatedJavascript, web.lastEvaluatedJavascript.startsWith("AppBridge.design.set('shape'") &&
            listOf("\"id\":\"s1\"", "\"stroke\":\"#E53935\"", "\"fill\":\"#112233\"").all { it in web.lastEvaluatedJavascript })
        assertEquals(0xFFE53935.toInt(), recentColors().first())
    }

    @Test
    fun anAnimationPickedInTheAnimationsPanelAnimatesTheSelection() {
        val (editor, web) = editorOnANewDesign(register("an"))
        (web.getJavascriptInterface("AndroidBridge") as DesignEditorActivity.BridgeReceiver)
            .postMessage("""{"cmd":"editor.selection.changed","params":[{"id":"t1","type":"text","text":"Hello"}]}""")
        shadowOf(Looper.getMainLooper()).idle()

        tap(editor, R.id.rlEditorTopBar) { editor.topBarActionBounds()[EditorTopBarActionType.ANIMATION]!! }
        waitFor { (editor.pulloutState.screen as? PullOutAnimations)?.recyclerView?.findViewHolderForAdapterPosition(1) != null }
        val panel = editor.pulloutState.screen as PullOutAnimations
        panel.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(web.lastEvaluatedJavascript, web.lastEvaluatedJavascript.startsWith("AppBridge.design.set('text'") &&
            listOf("\"id\":\"t1\"", "\"animation\":\"${panel.animationNames[1]}\"").all { it in web.lastEvaluatedJavascript })
    }

    /**
     * The bottom bar's pages item saves the design first; the pull-out opens on the pages once the web editor reports the
     * save. A page tapped there is shown in the web editor, and the first page dragged after the second is so on the
     * backend and in the editor's design.
     */
    @Test
    fun aPagePickedOrDraggedInThePagesPanelReachesTheWebEditorAndTheBackend() {
        val session = register("po")
        val (editor, web) = editorOnANewDesign(session, listOf(11, 12, 13))
        // Memory collected as on a device: the panel gets the editor's pages, not what weak references kept.
        System.gc()
        val panel = openPages(editor, session, 3)
        assertTrue(editor.pulloutState.isOpen && editor.findViewById<View>(R.id.pulloutContainer).height > 0)
        assertEquals(editor.getString(R.string.manage_pages), editor.pulloutTitleView.text.toString())
        val list = panel.recyclerView

        panel.row(1)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("AppBridge.design.call('page', 'select', 12)", web.lastEvaluatedJavascript)

        // A long press on the first page, then a drag past the second one's middle.
        val first = panel.row(0)!!
        val (from, to, y) = Triple(first.left + first.width / 2f, panel.row(1)!!.right.toFloat(), first.height / 2f)
        val down = SystemClock.uptimeMillis()
        fun touch(action: Int, x: Float) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        touch(MotionEvent.ACTION_DOWN, from)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100L))
        for (step in 1..10) touch(MotionEvent.ACTION_MOVE, from + (to - from) * step / 10)
        touch(MotionEvent.ACTION_UP, to)

        fun stored() = JSONObject(call("GET", "brand/designs/" + editor.project!!.encodedId, session = session)).getJSONArray("pages")
            .let { pages -> (0 until pages.length()).map { pages.getJSONObject(it).getLong("id") } }
        waitFor { stored() == listOf(12L, 11L, 13L) }
        waitFor { editor.project!!.pages.map { it.id } == listOf(12L, 11L, 13L) }
    }

    /** A page deleted in the pages panel goes from the backend, and the page now in its place is selected in the web editor. */
    @Test
    fun aPageDeletedInThePagesPanelLeavesThePageInItsPlaceSelected() {
        val session = register("pd")
        val (editor, web) = editorOnANewDesign(session, listOf(11, 12, 13))
        val panel = openPages(editor, session, 3)
        panel.row(1)!!.performClick()
        panel.requireView().findViewById<View>(R.id.bDelete).performClick()
        confirm()

        waitFor { web.lastEvaluatedJavascript == "AppBridge.design.call('page', 'select', 13)" }
        assertEquals(2, JSONObject(call("GET", "brand/designs/" + editor.project!!.encodedId, session = session)).getJSONArray("pages").length())
    }

    /**
     * A page's Change template in the pages panel lists the templates of the design's format; the one picked comes back to the
     * editor, which moves to that page and sets the template there.
     */
    @Test
    fun aTemplatePickedForAPageInThePagesPanelIsSetOnThatPage() {
        val session = register("ct")
        // The formats, as the main screen's Create fetched them: the stand-in's square post (101) is the design's format, by its size.
        runBlocking { Dorderio.formatsRepository.fetchFormats() }
        val template = JSONObject(call("POST", "brand/companies/${companyId()}/templates", """{"name":"Sale","format":101,"restricted_id":"sale"}""", session, "application/json")).getLong("id")
        val (editor, web) = editorOnANewDesign(session, listOf(11, 12))
        val panel = openPages(editor, session, 2)
        panel.row(1)!!.performClick()
        panel.requireView().findViewById<View>(R.id.bChangeTemplate).performClick()
        confirm()

        val picker = Robolectric.buildActivity(PickTemplateActivity::class.java, waitForStarted(PickTemplateActivity::class.java)).setup().get()
        fun templates() = picker.supportFragmentManager.fragments.filterIsInstance<Templates>().single()
        waitFor { templates().items.any { (it as? DesignTemplate)?.id == template } }
        val cell = templates().toAdapterPosition(templates().items.indexOfFirst { (it as? DesignTemplate)?.id == template })
        waitFor { templates().recyclerView.findViewHolderForAdapterPosition(cell) != null }
        templates().recyclerView.findViewHolderForAdapterPosition(cell)!!.itemView.performClick()

        // The editor, brought to the front, shows the second page, then sets the template there.
        ReflectionHelpers.callInstanceMethod<Unit>(editor, "onNewIntent", ReflectionHelpers.ClassParameter(Intent::class.java, waitForStarted(DesignEditorActivity::class.java)))
        assertEquals("AppBridge.editor.call('page', 'move_to', {'design_id': 12} )", web.lastEvaluatedJavascript)
        (web.getJavascriptInterface("AndroidBridge") as DesignEditorActivity.BridgeReceiver).postMessage("""{"cmd":"editor.page.changed"}""")
        waitFor { web.lastEvaluatedJavascript.startsWith("AppBridge.design.set('template', ") && "\"restricted\":{\"page\":1,\"id\":\"sale\"}" in web.lastEvaluatedJavascript }
    }

    /** The bottom bar's pages item, once the design is saved: the pages panel, with the rows of its [count] pages laid out side by side. */
    private fun openPages(editor: DesignEditorActivity, session: JSONObject, count: Int): PageOrder {
        tap(editor, R.id.llEditorBottomBar) { editor.bottomBarActionBounds()[EditorBottomBarAction.PAGES]!! }
        reportSaved(editor, session)
        waitFor { editor.supportFragmentManager.fragments.any { it is PageOrder } }
        val panel = editor.supportFragmentManager.fragments.first { it is PageOrder } as PageOrder
        waitFor { (0 until count).all { (panel.row(it)?.width ?: 0) > 0 && panel.row(it)!!.height > 0 } }
        return panel
    }

    private fun PageOrder.row(position: Int) = recyclerView.findViewHolderForAdapterPosition(position)?.itemView

    /** Answers the alert shown with its positive button. */
    private fun confirm() {
        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /** An editor opened to add a blank page (argKeepPageOrderOpen, from the template picker) shows the pages panel once the design is loaded and saved. */
    @Test
    fun anEditorOpenedToKeepThePageOrderOpenShowsThePagesPanelOnceLoaded() {
        val session = register("ko")
        val editor = editorOnANewDesign(session, listOf(11, 12), keepPageOrderOpen = true).first
        assertTrue(editor.supportFragmentManager.fragments.none { it is PageOrder })
        reportSaved(editor, session)
        waitFor { editor.supportFragmentManager.fragments.any { it is PageOrder } }
        assertTrue(editor.pulloutState.isOpen)
    }
}
