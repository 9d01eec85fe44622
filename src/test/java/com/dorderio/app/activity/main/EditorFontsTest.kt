package com.dorderio.app.activity.main

import android.view.View
import android.widget.EditText
import com.dorderio.app.fragments.editor.FontPicker
import com.dorderio.app.fragments.editor.FontPickerTest
import com.dorderio.app.fragments.editor.PullOutFontPicker
import com.dorderio.app.fragments.editor.PullOutTextEditor
import com.dorderio.app.fragments.library.BrandKitAssetType
import com.dorderio.app.model.ElementActionType
import com.dorderio.app.model.Event
import com.dorderio.app.start.BackendTest
import com.dorderio.app.utilities.Fonts
import com.dorderio.wattpadcovers.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.robolectric.shadows.ShadowWebView

/** The design editor's texts: the font action on a text opens the font picker, the edit action the text editor, and what is picked or typed goes to the web editor. */
class EditorFontsTest : BackendTest() {
    companion object {
        /** The backend has its font (the font picker test's) before the app starts and loads the config. */
        @JvmStatic
        @BeforeClass
        fun addFontToTheBackend() = FontPickerTest.addFontToTheBackend()
    }

    /** An editor showing a new design of the backend's, with its text "Hello" selected in the web editor. */
    private fun editorWithTextSelected(session: JSONObject): Pair<DesignEditorActivity, ShadowWebView> {
        // No fonts loaded yet (earlier test classes leave theirs behind).
        Fonts.GOOGLE.clear()
        Fonts.SUPPORTED = emptyList()
        val (editor, web) = editorOnANewDesign(session)
        // The editor loads the fonts once it shows the design.
        waitFor { Fonts.fontList().isNotEmpty() }

        // The web editor's text selected.
        (web.getJavascriptInterface("AndroidBridge") as DesignEditorActivity.BridgeReceiver).postMessage("""{"cmd":"editor.selection.changed","params":[{"id":"t1","type":"text","text":"Hello","fontSize":48}]}""")
        waitFor { editor.activeSelection() != null }
        return editor to web
    }

    @Test
    fun theFontActionOnATextOpensThePickerAndTheFontPickedReachesTheDesign() {
        val session = register("fo")
        val (editor, web) = editorWithTextSelected(session)
        // The text's font action tapped.
        Event("cmdExecuteElementAction", ElementActionType.TextFont).send(0L)
        waitFor { editor.supportFragmentManager.fragments.any { it is PullOutFontPicker } }
        val pullOut = editor.supportFragmentManager.fragments.first { it is PullOutFontPicker } as PullOutFontPicker
        waitFor { pullOut.childFragmentManager.fragments.filterIsInstance<FontPicker>().any { it.fonts.isNotEmpty() } }
        val picker = pullOut.childFragmentManager.fragments.filterIsInstance<FontPicker>().first { it.fonts.isNotEmpty() }
        assertEquals(listOf("Lobster"), picker.fonts.map { it.familyName })

        picker.selectFont(0, picker.fonts[0])
        waitFor { web.lastEvaluatedJavascript.startsWith("AppBridge.design.set('text'") }
        assertTrue(web.lastEvaluatedJavascript, listOf("\"id\":\"t1\"", "\"family\":\"Lobster\"", "\"size\":48.0").all { it in web.lastEvaluatedJavascript })
        // The Google font picked joins the brand kit.
        waitFor { "Lobster" in call("GET", BrandKitAssetType.FONT.apiPath(picker.brandKitContext.scope), session = session) }
    }

    @Test
    fun theEditActionOnATextOpensTheTextEditorAndTheTextTypedReachesTheDesign() {
        val (editor, web) = editorWithTextSelected(register("tx"))
        Event("cmdExecuteElementAction", ElementActionType.EditText).send(0L)
        waitFor { editor.supportFragmentManager.fragments.any { it is PullOutTextEditor && it.view != null } }
        val field = editor.supportFragmentManager.fragments.first { it is PullOutTextEditor }.requireView().findViewById<EditText>(R.id.etText)
        assertEquals("Hello", field.text.toString())

        field.setText("Hello there")
        waitFor { web.lastEvaluatedJavascript.startsWith("AppBridge.design.set('text'") }
        assertTrue(web.lastEvaluatedJavascript, listOf("\"id\":\"t1\"", "\"text\":\"Hello there\"").all { it in web.lastEvaluatedJavascript })
        // Done closes the pull-out.
        editor.supportFragmentManager.fragments.first { it is PullOutTextEditor }.requireView().findViewById<View>(R.id.bDone).performClick()
        waitFor { !editor.isPickerOpen() }
    }
}
