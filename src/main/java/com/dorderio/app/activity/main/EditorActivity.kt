/*
 * Forms the shared base of the design editors: subclasses supply undo, redo, save, share and print
 * ordering, and this class keeps the editor's chrome in step with its state. The top and bottom
 * bars are Compose views that redraw from topBarState and bottomBarState; updateTopBar and
 * updateBottomBar compute new values for them. Opening or closing the pull-out or the layers panel
 * changes pulloutState or layersOpen and then calls updateTopBar, so the bars follow. Setting
 * elementActions fills the action bar under the canvas, whose entries the companion derives from
 * the selected element types. onCreateView calls initBars before the first bar updates.
 */
package com.dorderio.app.activity.main

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.Screen
import com.dorderio.app.model.EditorElement
import com.dorderio.app.model.ElementAction
import com.dorderio.app.model.ElementActionType
import com.dorderio.app.model.ElementType
import com.dorderio.app.model.Event
import com.dorderio.core.base.recycler.ItemLayoutAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorderio.app.ui.compose.editor.EditorBottomBarAction
import com.dorderio.app.ui.compose.editor.EditorBottomBarState
import com.dorderio.app.ui.compose.editor.EditorTopBarAction
import com.dorderio.app.ui.compose.editor.EditorTopBarActionType
import com.dorderio.app.ui.compose.editor.EditorTopBarState
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.isQrCodeEnabled
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.fragment.Transition
import com.dorderio.wattpadcovers.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The base of the design editors: the canvas, the top bar with [topBarActionTypes], the bottom bar,
 * the layers panel and the pull-out panel that shows pickers and editors below the canvas.
 */
abstract class EditorActivity(val topBarActionTypes: Array<EditorTopBarActionType>) : ToolbarActivity() {

    /** Whether the pull-out panel is open, and the screen it shows. */
    class PulloutState(var isOpen: Boolean = false, var screen: ScreenFragment? = null)

    /** Locks the nested scrolling of the pull-out while a picker scrolls on its own. */
    class NestedScrollLock(var isEnabled: Boolean = false)

    override val layoutId: Int
        get() = R.layout.activity_editor

    val pulloutState = PulloutState()
    val nestedScrollLock = NestedScrollLock()
    /**
     * Starts as an empty JSONObject; nothing in this class fills or reads it.
     */
    var restrictions = JSONObject()
    open val isAddOwnElements: Boolean get() = true
    open val isDelegateShapeRequests: Boolean get() = false
    var pulloutBackTitle: String? = null
    var animationsTitle: Int? = R.string.animations
    /**
     * Changed only through setLayersOpen, which also refreshes the top bar.
     */
    var layersOpen = false
        private set
    /** The actions of the selection, shown in the bar under the canvas (none hides it). */
    var elementActions: List<ElementAction>? = null
        set(value) {
            field = value
            // The bar gets its layout manager and adapter on the first set; if the view is not
            // there yet, the value is stored but nothing is shown.
            findViewById<RecyclerView>(R.id.rvElementActions)?.let { bar ->
                if (bar.adapter == null) {
                    bar.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
                    bar.adapter = elementActionsAdapter
                }
                // Null or an empty list hides the bar; submitList(null) also clears the adapter.
                bar.isVisible = !value.isNullOrEmpty()
                elementActionsAdapter.submitList(value)
            }
        }

    /** A tap on an element action runs it ("cmdExecuteElementAction" with its type). */
    private val elementActionsAdapter = object : ItemLayoutAdapter<ElementAction>(R.layout.item_element_action, ElementActionDiff) {
        override fun bindItem(v: View, item: ElementAction, position: Int, viewHolder: ItemViewHolder) {
            (v as TextView).text = item.labelFor(v.context)
            v.setOnClickListener { Event("cmdExecuteElementAction", item.type).send(0L) }
        }
    }

    private object ElementActionDiff : DiffUtil.ItemCallback<ElementAction>() {
        /**
         * Rows match by action type and redraw when the label changes, so two actions of one type
         * count as the same row.
         */
        override fun areItemsTheSame(oldItem: ElementAction, newItem: ElementAction) = oldItem.type == newItem.type
        override fun areContentsTheSame(oldItem: ElementAction, newItem: ElementAction) = oldItem.label == newItem.label
    }

    val elementsByParent = HashMap<ElementAction?, List<ElementAction>>()
    private val topBarBounds = HashMap<EditorTopBarActionType, Rect>()
    private val bottomBarBounds = HashMap<EditorBottomBarAction, Rect>()
    /**
     * Mirrored into bottomBarState.selected by the collector started in initBars.
     */
    private val bottomBarAction = MutableStateFlow<EditorBottomBarAction?>(null)
    private val toolMenuActive = MutableStateFlow(false)
    private val secondaryTools = ArrayList<View>()
    val topBarState = MutableStateFlow(EditorTopBarState())
    val bottomBarState = MutableStateFlow(EditorBottomBarState())
    /**
     * May hold an empty list; activeSelection treats that the same as no selection.
     */
    private var selection: List<EditorElement>? = null

    var toolbarTitle: CharSequence?
        get() = title
        set(value) { title = value ?: "" }

    var backVisible = false
        set(value) { field = value; supportActionBar?.setDisplayHomeAsUpEnabled(value) }

    var closeVisible = false
        set(value) { field = value; findViewById<View>(R.id.bPulloutClose)?.isVisible = value }

    /**
     * These views are looked up again on each access; the non-null types throw if the id is absent
     * from the current layout.
     */
    val pulloutTitleView: TextView get() = findViewById(R.id.tvPulloutTitle)
    val qrCodeContainer: View get() = findViewById(R.id.qrCodeContainer)
    val screenContainer: View get() = findViewById(R.id.container)
    fun layersContainer(): View = findViewById(R.id.layersContainer)
    fun textOverlay(): TextView = findViewById(R.id.tvTextOverlay)
    fun textHint(): TextView = findViewById(R.id.tvTextHint)

    /**
     * These maps are handed out mutable; callers fill and read them, this class never does.
     */
    fun topBarActionBounds(): MutableMap<EditorTopBarActionType, Rect> = topBarBounds
    fun bottomBarActionBounds(): MutableMap<EditorBottomBarAction, Rect> = bottomBarBounds
    fun bottomBarActionState(): MutableStateFlow<EditorBottomBarAction?> = bottomBarAction
    fun toolMenuActiveFlow(): MutableStateFlow<Boolean> = toolMenuActive
    fun secondaryToolViews(): MutableList<View> = secondaryTools

    override fun onCreateView(savedInstanceState: Bundle?) {
        // super runs first so the layout exists when initBars looks for the bar containers.
        super.onCreateView(savedInstanceState)
        initBars()
        updateTopBar()
        updateBottomBar(0)
    }

    /** Draws the top bar from [topBarState] above the canvas and the bottom bar from [bottomBarState] below it. */
    fun initBars() {
        // Each missing container is skipped; collectAsState redraws the bar on every new state
        // value.
        findViewById<ViewGroup>(R.id.rlEditorTopBar)?.addView(ComposeView(this).also { view ->
            view.setContent { InitBarsTopBarContent(topBarState.collectAsState(), view, this)() }
        })
        findViewById<ViewGroup>(R.id.llEditorBottomBar)?.addView(ComposeView(this).also { view ->
            view.setContent { BottomBarContent(bottomBarState.collectAsState(), this, view)() }
        })
        // The collector lives as long as the lifecycleScope, so calling initBars twice would add
        // second bars and a second collector.
        lifecycleScope.launch { bottomBarAction.collect { action -> bottomBarState.update { it.copy(selected = action) } } }
    }

    // region top bar

    /** Shows the top bar's actions; undo and redo only while nothing is picked in the pull-out. */
    fun updateTopBar() {
        // LAYERS and ANIMATION get their own icons and every other type the export icon; the label
        // is the type name in lowercase, so LAYERS gives "layers".
        val actions = topBarActionTypes.map { type ->
            EditorTopBarAction(type, isTopBarActionVisible(type), when (type) {
                EditorTopBarActionType.LAYERS -> R.drawable.editor_layers
                EditorTopBarActionType.ANIMATION -> R.drawable.editor_animation
                else -> R.drawable.editor_export
            }, type.name.lowercase())
        }
        // The bar hides only while the pull-out is open and back is visible: open with back shown
        // gives false, open without back gives true.
        topBarState.value = topBarState.value.copy(visible = !pulloutState.isOpen || !backVisible, actions = actions)
    }

    open fun isTopBarActionVisible(type: EditorTopBarActionType): Boolean =
        type != EditorTopBarActionType.LAYERS || !layersOpen

    open fun showAnimation() = openAnimation()
    /**
     * Toggles: an open panel closes, otherwise the layers screen is created and shown.
     */
    open fun showLayers() = if (layersOpen) setLayersOpen(false) else EditorActivityShowLayers(Screen.LAYERS.create())(this)
    abstract fun undo()
    abstract fun redo()
    open fun showMore() = showElements()
    open fun print() = orderPrint()
    abstract fun save()
    abstract fun share()
    abstract fun orderPrint()

    /**
     * The type name is appended, so "save" logs "editor_top_bar_save".
     */
    fun logTopBarAction(name: String) = Analytics.logEvent("editor_top_bar_$name")

    // endregion

    // region bottom bar

    /**
     * Shows the bottom bar's actions with the design's [pagesAmount]: the pull-outs of a design, and the QR code
     * where the editor has it; videos and audio belong to video projects.
     */
    fun updateBottomBar(pagesAmount: Int) = bottomBarState.update { state ->
        state.copy(pagesAmount = pagesAmount, permissions = EditorBottomBarAction.entries.associateWith {
            // VIDEOS and AUDIO are turned off in every case, QR follows isQrCodeEnabled, and every
            // other entry is allowed.
            when (it) {
                EditorBottomBarAction.VIDEOS, EditorBottomBarAction.AUDIO -> false
                EditorBottomBarAction.QR -> isQrCodeEnabled
                else -> true
            }
        })
    }

    fun showElements() = openPullOut(Screen.PULL_OUT_ELEMENT_PICKER.create())
    fun showImages() = openPullOut(Screen.PULL_OUT_PHOTO_PICKER.create())
    fun showText() = openPullOut(Screen.PULL_OUT_TEXT_PICKER.create())
    fun showVideos() = openPullOut(Screen.PULL_OUT_VIDEO_PICKER.create())
    fun showAudio() = openPullOut(Screen.PULL_OUT_AUDIO_MANAGER.create())
    fun showPages() = openPages { }
    fun showQr() = doWhenRunning { ShowQrCodeAction(this) }
    fun logEvent(name: String) = Analytics.logEvent("editor_bottom_bar_$name")

    open fun openPages(andThen: () -> Unit) {
        // andThen runs right after openPullOut returns, not through doWhenRunning.
        openPullOut(Screen.PULL_OUT_PAGE_ORDER.create())
        andThen()
    }

    fun openAnimation() = openPullOut(Screen.PULL_OUT_ANIMATIONS.create())

    // endregion

    // region pull-out

    /** Opens [screen] in the pull-out; [softInputMode] is the window's soft input mode meanwhile. */
    fun openPullOut(screen: ScreenFragment, softInputMode: Int = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN) {
        // The soft input mode changes at once, even though the screen itself is shown through
        // doWhenRunning.
        window.setSoftInputMode(softInputMode)
        // Not fullscreen; loadAndShowInPulloutPicker passes true instead.
        doWhenRunning { PulloutPickerStateApplier(false, screen, null).invoke(this) }
    }

    fun loadAndShowInPulloutPicker(screen: ScreenFragment) = showPullOut(screen, true)

    /** Shows [screen] in the pull-out, over the whole screen when [fullscreen]. */
    fun showPullOut(screen: ScreenFragment, fullscreen: Boolean) = doWhenRunning { PulloutPickerStateApplier(fullscreen, screen, null).invoke(this) }

    fun showPullout(screen: ScreenFragment) {
        // The screen is stored before it is shown so that closing the pull-out can remove it.
        pulloutState.screen = screen
        ShowScreenInContainerAction(R.id.pulloutContainer, screen, this, Transition.OPEN, false, false, false)(this)
        setPulloutOpen(true, doNotPauseVideos = true)
    }

    open fun setPulloutOpen(open: Boolean, doNotPauseVideos: Boolean) {
        pulloutState.isOpen = open
        findViewById<View>(R.id.pulloutContainer)?.isVisible = open
        // Closing removes the fragment but keeps pulloutState.screen; clearPulloutState drops that
        // reference.
        if (!open) pulloutState.screen?.let { remove(it) }
        updateTopBar()
    }

    /** Gives the pull-out [desiredHeight] (or half the screen), the whole screen when fullscreen. */
    fun updatePulloutLayout(animated: Boolean, desiredHeight: Int?, updateCanvas: Boolean, animationScaleForFullscreen: Boolean) {
        val pullout = findViewById<View>(R.id.pulloutContainer) ?: return
        // The fullscreen flag wins over desiredHeight; with a 2000 px decor view and no
        // desiredHeight the panel gets 1000 px.
        val height = if (animationScaleForFullscreen) window.decorView.height else desiredHeight ?: (window.decorView.height / 2)
        pullout.layoutParams = pullout.layoutParams.apply { this.height = height }
        // The canvas is laid out again only when asked, so it can fit the new space.
        if (updateCanvas) findViewById<View>(R.id.editorWebView)?.requestLayout()
    }

    fun isPickerOpen(): Boolean = pulloutState.isOpen
    fun closePicker() = setPulloutOpen(false, doNotPauseVideos = false)

    fun clearPickerState() {
        pulloutBackTitle = null
        // Goes through the setter, so the action bar's up button hides as well.
        backVisible = false
        closeVisible = false
    }

    fun clearPulloutState() {
        pulloutState.screen = null
        clearPickerState()
    }

    fun hideEditorPanels() {
        hidePanels()
        // The picker closes only if it is open, so closePicker does not run when there is nothing
        // to close.
        if (pulloutState.isOpen) closePicker()
    }

    // endregion

    // region panels and screens

    fun showScreenInternal(screen: ScreenFragment, container: Int, transition: Transition?, addToBackStack: Boolean, append: Boolean, isScreen: Boolean) =
        showScreen(screen, container, transition, addToBackStack, append, isScreen)

    fun showFragment(screen: ScreenFragment, container: Int, transition: Transition?) =
        showScreenInternal(screen, container, transition, false, false, false)

    fun hidePanels() {
        layersContainer().isVisible = false
        qrCodeContainer.isVisible = false
        setLayersOpen(false)
    }

    open fun onLayersShown() {}

    /**
     * Iterates a copy, so the list can change during the loop without a
     * ConcurrentModificationException.
     */
    fun hideSubActions() = secondaryTools.toList().forEach { HideSecondaryToolsAction(it, this)() }

    fun selectAction(filter: (ElementAction) -> Boolean) {
        // Only the first matching action is redrawn; indexOf also returns the first equal item.
        elementActions?.firstOrNull(filter)?.let { action -> refreshItem(elementActions!!.indexOf(action)) }
    }

    fun setLayersOpen(open: Boolean) {
        layersOpen = open
        if (!open) layersContainer().isVisible = false
        updateTopBar()
    }

    /** The element actions shown under the canvas; [position] is redrawn. */
    open fun refreshItem(position: Int) {
        elementActionsAdapter.notifyItemChanged(position)
    }

    /**
     * An empty selection counts as none.
     */
    fun activeSelection(): List<EditorElement>? = selection?.takeIf { it.isNotEmpty() }

    fun setSelection(elements: List<EditorElement>?) {
        selection = elements
    }

    fun openToolMenu() = toolMenuActive.update { true }

    /**
     * Activity.getPreferences is keyed by the activity class, so each editor subclass keeps its
     * own flag.
     */
    open fun hasShownExportShowcase(): Boolean = getPreferences(MODE_PRIVATE).getBoolean("export_showcase", false)

    open fun showNextShowcase() {
        getPreferences(MODE_PRIVATE).edit().putBoolean("export_showcase", true).apply()
    }

    // endregion

    companion object {
        /**
         * The actions for [elements] (the page's own actions when null); [mode] 1 is a refresh of
         * the element actions, 3 of the page or background.
         */
        @JvmStatic
        fun elementActionsFor(mode: Int, activity: EditorActivity, elements: List<EditorElement>?, inSelection: Boolean): List<ElementAction>? {
            // Null or empty selections get the page actions; otherwise the lists are intersected
            // in the first type's order, so text with image gives Opacity, Duplicate, Delete.
            val types = if (elements.isNullOrEmpty()) pageActionTypes
            else elements.map { actionTypesFor(it.type) }.reduce { a, b -> a.intersect(b.toSet()).toList() }
            // A mode 1 refresh with no shared actions returns null, which hides the bar; other
            // modes return an empty list.
            if (mode == 1 && types.isEmpty()) return null
            // The label is the enum name, so the DiffUtil content check only sees a change when
            // the type changes.
            return types.map { ElementAction(it, it.name) }
        }

        @JvmStatic
        fun actionItems(mode: Int, activity: EditorActivity, elements: List<EditorElement>?, inSelection: Boolean): List<ElementAction> =
            elementActionsFor(mode, activity, elements, inSelection).orEmpty()

        @JvmStatic
        fun onTapTargetClick(activity: EditorActivity) {
            // A tap with nothing selected opens the tool menu; with a selection it does nothing.
            if (activity.activeSelection() == null) activity.openToolMenu()
        }

        private val pageActionTypes = listOf(
            ElementActionType.PageAdd, ElementActionType.PageDuplicate, ElementActionType.PageDelete,
            ElementActionType.PageResize, ElementActionType.PageChangeTemplate
        )

        /**
         * Every type not listed falls to the shape-like set of fill, stroke, opacity, duplicate
         * and delete.
         */
        private fun actionTypesFor(type: ElementType): List<ElementActionType> = when (type) {
            ElementType.text, ElementType.textSticker, ElementType.textInsideSticker -> listOf(
                ElementActionType.EditText, ElementActionType.TextFont, ElementActionType.TextColor,
                ElementActionType.FontSize, ElementActionType.Opacity, ElementActionType.Duplicate, ElementActionType.Delete
            )
            ElementType.image, ElementType.imageSticker, ElementType.logo -> listOf(
                ElementActionType.ReplaceImage, ElementActionType.Crop, ElementActionType.Filters,
                ElementActionType.RemoveBackground, ElementActionType.Opacity, ElementActionType.Duplicate, ElementActionType.Delete
            )
            // A background offers neither duplicate nor delete, so a selection mixing it with
            // other types keeps only shared actions such as RemoveBackground with an image.
            ElementType.background -> listOf(ElementActionType.ReplaceImage, ElementActionType.FillColor, ElementActionType.RemoveBackground)
            ElementType.video -> listOf(ElementActionType.ReplaceVideo, ElementActionType.Mute, ElementActionType.Loop, ElementActionType.Delete)
            else -> listOf(
                ElementActionType.FillColor, ElementActionType.StrokeColor, ElementActionType.Opacity,
                ElementActionType.Duplicate, ElementActionType.Delete
            )
        }
    }
}
