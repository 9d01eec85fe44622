/*
 * Turns an action tapped in the design editor into work on the current selection or the page
 * shown. Most branches send a JSON object holding the element or page id to the web editor through
 * designCall or designSet. Numeric actions open showValuePicker, whose callback writes the picked
 * value to each selected element, both in its local dict and in the web editor. Images are cropped
 * on the device, video replacement opens a list, and a template change opens another screen after
 * confirmation. Action types not listed do nothing here.
 */
package com.dorderio.app.activity.main

import android.view.LayoutInflater
import android.widget.EditText
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import com.dorderio.app.activity.PickTemplateActivity
import com.dorderio.app.activity.main.DesignEditorActivity.ActionOnSave
import com.dorderio.app.fragments.template.PickTemplateFlow
import com.dorderio.app.model.EditorElement
import com.dorderio.app.model.ElementAction
import com.dorderio.app.model.ElementActionType
import com.dorderio.app.model.ElementType
import com.dorderio.app.utilities.editor.initValuePicker
import com.dorderio.core.util.alertCompat
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.serialized
import com.dorderio.wattpadcovers.R
import org.json.JSONObject
import kotlin.math.roundToInt

/**
 * An element or page action tapped under the canvas ("cmdExecuteElementAction" with its [type]) that
 * [DesignEditorActivity.handle] does not answer itself: the web editor does it to the selection or the page shown,
 * or its picker, panel or screen opens.
 */
internal fun DesignEditorActivity.executeElementAction(type: ElementActionType) {
    // Without a web view nothing can be applied, so the action is dropped.
    val web = editorWebView ?: return
    val selection = activeSelection().orEmpty()
    // currentPage counts from 1, so page 1 reads index 0; an out-of-range page gives null, and the
    // page actions then do nothing.
    val page = project?.pages?.getOrNull(currentPage - 1)
    fun ids(element: EditorElement) = JSONObject().put("id", element.id).toString()
    /** Sets [key] of each selected element to [value] in the web editor. */
    fun setAll(key: String, value: (EditorElement) -> Any) = selection.forEach {
        // The value is computed once per element, so the local dict and the web call get the same
        // value.
        val v = value(it)
        it.dict?.put(key, v)
        web.designSet(it.type.name, JSONObject().put("id", it.id).put(key, v).toString())
    }
    when (type) {
        // An image is cropped on the device (startCrop); the web editor crops the other elements.
        ElementActionType.Crop -> selection.firstOrNull { it.type == ElementType.image && it.url != null }
            ?.let { startCrop(it, elementActions?.firstOrNull { action -> action.type == type } ?: ElementAction(type)) }
            ?: selection.forEach { web.designCall("element", "crop", ids(it)) }
        // The lowercased action name is the method called, e.g. Duplicate becomes "duplicate".
        ElementActionType.Delete, ElementActionType.Duplicate, ElementActionType.Filters ->
            selection.forEach { web.designCall("element", type.name.lowercase(), ids(it)) }
        // Opacity is stored from 0 to 1 but picked as a percent: 0.35 starts at 35, and picking 60
        // sets 0.6 on every selected element.
        ElementActionType.Opacity -> selection.firstOrNull()?.let { first ->
            showValuePicker(type, 0, 100, (first.opacity * 100).roundToInt()) { value -> setAll("opacity") { value / 100.0 } }
        }
        // The start value comes from the first text element and is 40 when it has no dict or no
        // fontSize; the picked size is then set on all selected elements.
        ElementActionType.FontSize -> selection.firstOrNull { it.type == ElementType.text }?.let { first ->
            showValuePicker(type, 1, 500, first.dict?.optDouble("fontSize", 40.0)?.roundToInt() ?: 40) { value -> setAll("fontSize") { value } }
        }
        // Each element flips its own flag, so in a mixed selection each element ends up with the
        // opposite of its own state.
        ElementActionType.Mute -> setAll("muted") { !(it.dict?.optBoolean("muted") ?: false) }
        ElementActionType.Loop -> setAll("loop") { !(it.dict?.optBoolean("loop") ?: false) }
        ElementActionType.ReplaceImage -> selection.firstOrNull()?.let { pickReplacementImage(it.id, it.type == ElementType.background) }
        // The target id is stored before the video list opens.
        ElementActionType.ReplaceVideo -> selection.firstOrNull()?.let { willReplaceSvgId = it.id; showVideos() }
        ElementActionType.PageAdd -> web.designCall("page", "add")
        ElementActionType.PageDuplicate, ElementActionType.PageDelete ->
            page?.let { web.designCall("page", type.name.removePrefix("Page").lowercase(), JSONObject().put("id", it.id).toString()) }
        ElementActionType.PageResize -> performActionOnSave(ActionOnSave.RESIZE, false)
        ElementActionType.PageChangeTemplate -> project?.let { design ->
            alertCompat(R.string.change_template) {
                positiveButton(android.R.string.ok) {
                    // The result comes back under request code 9100; index is the zero-based page.
                    startActivityForResult(newIntent(this@executeElementAction, PickTemplateActivity::class.java, arrayOf("argProject" to design.serialized,
                        "argEditorCurrentPage" to currentPage, "index" to currentPage - 1, "argPickTemplateFlowType" to PickTemplateFlow.EDITOR_CHANGE_TEMPLATE)), 9100)
                }
                negativeButton(android.R.string.cancel) { }
            }.show()
        }
        else -> {}
    }
}

/** A picker of a whole value between [min] and [max] for the [action], starting at [current]; each value set goes to [apply]. */
private fun DesignEditorActivity.showValuePicker(action: ElementActionType, min: Int, max: Int, current: Int, apply: (Int) -> Unit) {
    val view = LayoutInflater.from(this).inflate(R.layout.dialog_value_picker, null)
    // The start value is clamped, so a font size of 600 starts at 500; apply runs only for values
    // reported as final.
    view.findViewById<SeekBar>(R.id.sbValue).initValuePicker(view.findViewById<EditText>(R.id.etValue), min, max, current = current.coerceIn(min, max)) { value, final ->
        if (final) apply(value)
    }
    // OK has no listener and only closes the dialog, because values are applied through the picker
    // callback.
    AlertDialog.Builder(this).setTitle(action.name).setView(view).setPositiveButton(android.R.string.ok, null).show()
}
