package com.dorderio.app.activity.main

import android.view.View
import com.dorderio.app.model.EditorElement
import com.dorderio.app.model.ElementAction
import com.dorderio.app.model.ElementType
import com.dorderio.app.model.Media
import com.dorderio.app.ui.compose.editor.EditorTopBarActionType
import com.dorderio.app.widget.stickerView.DrawableSticker
import com.dorderio.app.widget.stickerView.Sticker
import com.dorderio.app.widget.stickerView.StickerView
import com.dorderio.app.widget.stickerView.TextSticker
import com.dorderio.core.util.AsyncContext
import com.dorderio.core.util.toast
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import com.dorderio.wattpadcovers.R
import java.util.Stack
import org.json.JSONObject
import kotlin.math.roundToInt

/**
 * The native editor: the design's elements are stickers on a [StickerView], with undo and redo of
 * each sticker change ([StickerActionRecord]). Subclasses give the canvas its aspect ratio and
 * react to its events.
 */
abstract class StickerViewEditorActivity : EditorActivity(
    arrayOf(EditorTopBarActionType.LAYERS, EditorTopBarActionType.UNDO, EditorTopBarActionType.REDO, EditorTopBarActionType.DONE)
) {

    /** One undoable change: the element before ([oldElement]) and after ([newElement]), at [index]. */
    class StickerActionRecord(var oldElement: EditorElement?, var newElement: EditorElement?, var index: Int, var newIndex: Int)

    abstract fun getAspectRatio(): Float
    abstract fun getCurrentIndex(): Int
    abstract fun onPrepareLayout()
    abstract fun onStickerAdded()
    abstract fun onItemMoved(item: ElementAction, from: Int, to: ElementAction, toPlc: Int, moveInSameOverlay: Boolean, elements: List<EditorElement>, reloadCell: () -> Unit): Boolean
    abstract fun onPostInit()
    abstract fun onLoadDone()
    abstract fun `_$_findCachedViewById`(i: Int): View?

    override val layoutId: Int
        get() = R.layout.activity_sticker_editor

    val stickerView: StickerView get() = findViewById(R.id.stickerView)
    fun stickerView(): StickerView = stickerView

    val undoStack = Stack<StickerActionRecord>()
    fun undoStack(): Stack<StickerActionRecord> = undoStack
    private val redoStack = Stack<StickerActionRecord>()

    private val elementList = ArrayList<EditorElement>()
    fun elements(): MutableList<EditorElement> = elementList

    /** The canvas is drawn at this scale of the design's own size. */
    var editorScale = 1f
    var isStickerUpdating = false
    val processingStickerIds = HashSet<String>()
    private val downloads = HashSet<String>()

    override fun onCreateView(savedInstanceState: android.os.Bundle?) {
        super.onCreateView(savedInstanceState)
        onPrepareLayout()
        onPostInit()
    }

    // region elements

    fun toEditorElement(sticker: Sticker): EditorElement? = when (sticker) {
        is DrawableSticker -> EditorElement(sticker.media.url ?: sticker.hashCode().toString(), if (sticker.type == DrawableSticker.Type.SVG) ElementType.svgSticker else ElementType.imageSticker).also {
            it.url = sticker.media.url
            it.svgString = sticker.media.svgString
        }
        is TextSticker -> EditorElement(sticker.hashCode().toString(), ElementType.textSticker).also { it.text = sticker.text }
        else -> null
    }

    /** The element that [sticker] stands for, in its state now. */
    fun stickerState(sticker: Sticker): EditorElement? = toEditorElement(sticker)?.also {
        it.opacity = sticker.alpha / 255f
        it.rotation = sticker.angle
        it.currentPosition = stickerView.indexOfSticker(sticker)
    }

    fun elementOf(sticker: Sticker): EditorElement? = elementList.getOrNull(stickerView.indexOfSticker(sticker)) ?: stickerState(sticker)
    fun layerOf(sticker: Sticker): EditorElement? = elementOf(sticker)

    fun findSelectedElement(): EditorElement? = stickerView.currentSticker?.let { elementOf(it) }

    fun refreshLayer(element: EditorElement?) {
        element ?: return
        elementList.indexOfFirst { it.id == element.id }.takeIf { it >= 0 }?.let { elementList[it] = element }
        stickerView.invalidate()
    }

    fun refreshEditor(updateSelection: Boolean) {
        elementList.clear()
        stickerView.stickers.mapNotNullTo(elementList) { stickerState(it) }
        if (updateSelection) setSelection(listOfNotNull(findSelectedElement()))
        updateTopBar()
    }

    fun updateOptions(selected: Boolean) {
        elementActions = EditorActivity.elementActionsFor(1, this, listOfNotNull(findSelectedElement()), selected)
        updateTopBar()
    }

    /** The element actions shown now, and those the selection offers. */
    fun items(): List<ElementAction>? = elementActions
    fun findElementActions(): List<ElementAction>? = EditorActivity.elementActionsFor(1, this, listOfNotNull(findSelectedElement()), true)

    fun setItems(items: List<ElementAction>) {
        elementActions = items
        updateTopBar()
    }

    fun add(position: Int, item: ElementAction) {
        elementActions = elementActions.orEmpty().toMutableList().apply { add(position.coerceIn(0, size), item) }
    }

    // endregion

    // region sticker changes and undo

    fun recordAction(record: StickerActionRecord) {
        undoStack.push(record)
        redoStack.clear()
        updateTopBar()
    }

    /** Records the change of [sticker] from what it was when it was picked. */
    fun saveSticker(sticker: Sticker) {
        recordAction(StickerActionRecord(elementOf(sticker), stickerState(sticker), stickerView.indexOfSticker(sticker), stickerView.indexOfSticker(sticker)))
        refreshLayer(stickerState(sticker))
    }

    fun commitSticker(sticker: Sticker) {
        saveSticker(sticker)
        stickerView.invalidate()
    }

    fun updateSticker(sticker: Sticker, svg: String) {
        (sticker as? DrawableSticker)?.media?.svgString = svg
        saveSticker(sticker)
    }

    fun updateSvg(sticker: Sticker, svg: String) = updateSticker(sticker, svg)

    /** Gives the sticker at [index] the state of [element], as [stickerState] reads it. */
    private fun restoreSticker(element: EditorElement, index: Int) {
        val sticker = stickerView.stickers.getOrNull(index) ?: return
        sticker.setAlpha((element.opacity * 255).roundToInt())
        stickerView.setStickerAngle(sticker, element.rotation - sticker.angle)
        (sticker as? DrawableSticker)?.media?.svgString = element.svgString
    }

    override fun undo() {
        if (undoStack.isEmpty()) return
        val record = undoStack.pop()
        redoStack.push(record)
        record.oldElement?.let { restoreSticker(it, record.index) }
        refreshEditor(false)
    }

    override fun redo() {
        if (redoStack.isEmpty()) return
        val record = redoStack.pop()
        undoStack.push(record)
        record.newElement?.let { restoreSticker(it, record.index) }
        refreshEditor(false)
    }

    override fun save() = onLoadDone()
    override fun share() = onLoadDone()
    override fun orderPrint() = toast(R.string.print_not_available)

    /** Rewrites the colours of [svg] through [replacer], for each colour block of [sticker]'s element. */
    fun replaceSvgColors(svg: String, sticker: DrawableSticker, element: EditorElement?, replacer: (String) -> String): String =
        svg.replace(Regex("(fill|stroke)\\s*[:=]\\s*\"?#[0-9a-fA-F]{3,8}\"?")) { replacer(it.value) }.also {
            sticker.media.svgString = it
            element?.svgString = it
        }

    // endregion

    // region downloads

    fun addOrReplaceSticker(media: Media, type: DrawableSticker.Type) {
        val id = media.url ?: return
        downloads += id
        updateProgress(true)
        stickerView.currentSticker?.let { processingStickerIds += id }
        addMediaSticker(media, type)
    }

    private fun addMediaSticker(media: Media, type: DrawableSticker.Type) {
        val drawable = android.graphics.drawable.ColorDrawable(0)
        val sticker = DrawableSticker(drawable, media, type)
        stickerView.addSticker(sticker)
        onStickerAdded()
        stopDownload(media.url)
    }

    /**
     * Adds a sticker of [media], or puts it in the place of [stickerToReplace], recording that for undo with
     * [recordReplace]. Unless [loaded], the media counts as a download until then. [modify] may change the
     * new sticker first; when it answers false, the sticker is dropped.
     */
    fun addOrReplaceSticker(
        media: Media, type: DrawableSticker.Type, loaded: Boolean, stickerToReplace: DrawableSticker?, recordReplace: Boolean,
        modify: (suspend (DrawableSticker, AsyncContext<StickerViewEditorActivity>) -> Boolean)?
    ) {
        if (!loaded) media.url?.let { downloads += it }
        updateProgress(true)
        val sticker = DrawableSticker(android.graphics.drawable.ColorDrawable(0), media, type)
        lifecycleScope.launch {
            if (modify?.invoke(sticker, AsyncContext(WeakReference(this@StickerViewEditorActivity))) != false) {
                val index = stickerToReplace?.let { stickerView.indexOfSticker(it) } ?: -1
                if (index >= 0) {
                    val oldElement = stickerState(stickerToReplace!!)
                    stickerView.replaceSticker(index, sticker)
                    if (recordReplace)
                        recordAction(StickerActionRecord(oldElement, stickerState(sticker), index, index))
                } else
                    stickerView.addSticker(sticker)
                onStickerAdded()
            }
            stopDownload(media.url)
        }
    }

    fun addOrReplaceDrawableSticker(
        media: Media, type: DrawableSticker.Type, loaded: Boolean, stickerToReplace: DrawableSticker?, recordReplace: Boolean,
        modify: (suspend (DrawableSticker, AsyncContext<StickerViewEditorActivity>) -> Boolean)?
    ) = addOrReplaceSticker(media, type, loaded, stickerToReplace, recordReplace, modify)

    fun addOrReplaceSvgSticker(svg: String, media: Media) {
        media.svgString = svg
        addOrReplaceSticker(media, DrawableSticker.Type.SVG)
    }

    fun downloadSvgSticker(media: Media) = addOrReplaceSticker(media, DrawableSticker.Type.SVG)

    fun stopDownload(downloadId: String?) {
        downloadId?.let { downloads -= it }
        updateProgress(downloads.isNotEmpty())
        refreshEditor(true)
    }

    fun updateProgress(busy: Boolean) {
        if (busy) showProgress(R.string.loading) else hideProgress()
    }

    fun handleLicenseError(e: Throwable, reason: String, joData: JSONObject?) {
        com.dorderio.core.util.logException(5, Exception("$reason ${joData ?: ""}", e))
        showError()
    }

    fun showError() {
        hideProgress()
        toast(R.string.terrible_failure)
    }

    // endregion

    companion object {
        @JvmStatic
        fun currentElement(activity: StickerViewEditorActivity): EditorElement? = activity.findSelectedElement()

        /** The colour attribute and its opacity attribute, as the block writes them. */
        @JvmStatic
        fun attributePatterns(activity: StickerViewEditorActivity, block: String, blockStart: String, attrS: Char, attrE: Char): Pair<String, String> =
            if (block.contains("${attrS}stroke$attrE") && !block.contains("${attrS}fill$attrE")) "stroke" to "stroke-opacity"
            else "fill" to "fill-opacity"
    }
}
