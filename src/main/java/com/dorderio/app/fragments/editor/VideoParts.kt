package com.dorderio.app.fragments.editor

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorderio.app.Screen
import com.dorderio.app.activity.MediaPickingFlow
import com.dorderio.app.model.Event
import com.dorderio.app.model.Media
import com.dorderio.app.model.Size
import com.dorderio.app.model.VideoPart
import com.dorderio.app.model.VideoProject
import com.dorderio.core.base.GSON
import com.dorderio.core.base.Pager
import com.dorderio.core.base.recycler.Recycler
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.squareup.picasso.RequestCreator
import kotlinx.coroutines.CoroutineScope
import java.io.File
import com.dorderio.core.fragment.RecyclerScreenFragment
import com.dorderio.core.util.hasActiveView
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import de.greenrobot.event.EventBus
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/** The segment order of the video editor is the list of the video's parts. */
typealias VideoPartOrderFragment = VideoParts

/**
 * The parts of the video project "argProject" (of this screen or of the editor that shows it), in their order: a
 * thumbnail each, with its duration, which is edited on a tap of it, and a button to delete it after asking. A part
 * is moved by dragging it; the add row opens the picker page of its kind, and the media picked there
 * ("cmdMediaSelected" of one of [supportedMediaPickingFlows]) is added as a part where it was asked for.
 */
open class VideoParts : RecyclerScreenFragment<VideoPart>() {

    companion object {
        private const val ADD_VIEW = -2
    }

    override val screen: Screen = Screen.VIDEO_PART_ORDER

    open val supportedMediaPickingFlows: List<MediaPickingFlow> = listOf(MediaPickingFlow.EDITOR_VIDEO, MediaPickingFlow.IMAGE_FOR_VIDEO)

    /** The add row. */
    override val headerViewCount: Int get() = 1


    lateinit var project: VideoProject
        private set

    val projectDetails: VideoProject get() = project

    /** The position that the next media picked goes to, -1 for the end. */
    var pendingPosition = -1
    val index: Int get() = pendingPosition

    /** The index in the project of the first part shown. */
    val indexOffset: Int get() = project.parts.indexOfFirst { it in visibleParts() }.coerceAtLeast(0)
    val positionOffset: Int get() = indexOffset

    /** The part selected, as a position of the list. */
    var currentPosition = 0
        private set

    private var sorting = false
    private val heavyProcessing = Ref.BooleanRef()

    val dialog: Dialog? get() = toolbarActivity?.dialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val json = arguments?.getString("argProject") ?: activity?.intent?.getStringExtra("argProject")
        project = json?.let { GSON.fromJson(it, VideoProject::class.java) } ?: VideoProject()
    }

    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /** The parts this list shows. */
    open fun visibleParts(): List<VideoPart> = project.parts

    override fun refreshFromNetwork() = refreshDisplay()

    fun refreshDisplay() = setItems(visibleParts())

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
            override fun onMove(recyclerView: RecyclerView, from: RecyclerView.ViewHolder, to: RecyclerView.ViewHolder): Boolean {
                val fromIndex = getItemIndex(from.bindingAdapterPosition)
                val toIndex = getItemIndex(to.bindingAdapterPosition)
                if (fromIndex !in itemList.indices || toIndex !in itemList.indices) return false
                val part = itemList.removeAt(fromIndex)
                itemList.add(toIndex, part)
                project.parts.remove(part)
                project.parts.add((indexOffset + toIndex).coerceAtMost(project.parts.size), part)
                adapter?.notifyItemMoved(from.bindingAdapterPosition, to.bindingAdapterPosition)
                return true
            }

            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                project.save()
                DragAndDropClearView(this@VideoParts, getItemIndex(viewHolder.bindingAdapterPosition))()
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
        }).attachToRecyclerView(recyclerView)
    }

    override fun getItemLayoutId(viewType: Int) = if (viewType == ADD_VIEW) R.layout.item_add_part else R.layout.item_video_part

    override fun createViewHolder(v: View, viewType: Int): RecyclerViewHolder<VideoPart> =
        if (viewType == ADD_VIEW) AddPartViewHolder(v) else VideoOrImageViewHolder(v)

    /** Opens the picker page of [type] for a part at [position]. */
    open fun selectPart(type: VideoPart.Type, position: Int) {
        pendingPosition = position
        parentPager()?.selectPage(if (type == VideoPart.Type.IMAGE) Screen.DEVICE_PHOTO_PICKER else Screen.DEVICE_VIDEO_PICKER)
    }

    fun parentPager(): Pager? = parentFragment as? Pager

    override fun onItemClick(v: View, position: Int) = setSelectedPosition(position)

    fun setSelectedPosition(position: Int?) {
        if (position == null || position !in itemList.indices) return
        currentPosition = position
        adapter?.notifyDataSetChanged()
    }

    fun totalDuration(): Long = visibleParts().sumOf { it.duration }

    fun onDurationChanged(part: VideoPart) = updateItem(part)

    fun updateItem(part: VideoPart) = itemList.indexOf(part).takeIf { it >= 0 }?.let { updateItem(it) }

    /** Puts [part] in place of the first item that [predicate] matches; false when none does. */
    fun replaceItem(part: VideoPart, predicate: (VideoPart) -> Boolean): Boolean {
        val position = itemList.indexOfFirst(predicate)
        if (position < 0) return false
        itemList[position] = part
        return true
    }

    fun add(position: Int, part: VideoPart) = addItem(position, part)

    fun reloadItems(refresh: Boolean, onNext: () -> Unit) {
        if (refresh) refreshDisplay() else refreshAdapter()
        onNext()
    }

    /** The list no longer shows the project's parts as they are. */
    fun isReloadNeeded(): Boolean = itemList != visibleParts()

    fun reload() = refreshDisplay()

    /** Indexes now count from the new parts: the next media picked goes to the end. */
    fun updateIndexes() {
        pendingPosition = -1
    }

    /** The screen can still show the progress of heavy processing. */
    fun isSupported(): Boolean = isAdded && activity?.isFinishing == false

    fun isSorting(): Boolean = sorting

    /** The tip on reordering is worth showing once there are parts to reorder. */
    fun canShowOrderTip(): Boolean = itemList.size > 1

    private val linearLayoutManager: LinearLayoutManager? get() = recyclerView.layoutManager as? LinearLayoutManager
    fun firstVisiblePosition(): Int = linearLayoutManager?.findFirstVisibleItemPosition() ?: RecyclerView.NO_POSITION
    fun firstCompletelyVisiblePosition(): Int = linearLayoutManager?.findFirstCompletelyVisibleItemPosition() ?: RecyclerView.NO_POSITION
    fun lastVisiblePosition(): Int = linearLayoutManager?.findLastVisibleItemPosition() ?: RecyclerView.NO_POSITION
    fun lastCompletelyVisiblePosition(): Int = linearLayoutManager?.findLastCompletelyVisibleItemPosition() ?: RecyclerView.NO_POSITION

    /** The row of the part at [position] in the list. */
    fun positionInVideoOrder(position: Int): Int = toAdapterPosition(position)

    fun screenView(): View = requireView()

    /** The size of the video's canvas. */
    fun editorSize(): Size = Size(project.width, project.height)

    /** Loads the picture [resourceId] into [target]; [onLoaded] hears in [scope] whether it loaded. */
    fun loadImage(resourceId: Int, target: ImageView, scope: CoroutineScope, modification: (Recycler<VideoPart>, RequestCreator) -> Unit,
                  onLoaded: (CoroutineScope, Boolean) -> Unit) =
        loadResourceImage(resourceId, target, null, null, this, { modification(this, it) }) { success -> onLoaded(scope, success) }

    fun setSorting(sorting: Boolean) {
        this.sorting = sorting
    }

    fun toast(messageId: Int) = context.toast(messageId)

    fun onEventMainThread(event: Event) {
        val flow = event.mediaPickingFlow as? MediaPickingFlow
        if (event.command != "cmdMediaSelected" || flow !in supportedMediaPickingFlows || !hasActiveView) return
        val media = event.media ?: return
        val uri = media.fileUrl ?: media.url ?: return
        val image = flow == MediaPickingFlow.IMAGE_FOR_VIDEO || media.type == Media.typeOnlineUrl
        val context = context ?: return
        lifecycleScope.launch {
            project.addMediaPart(context, uri, image, false, OnHeavyProcessing(heavyProcessing, this@VideoParts), MediaSelectedCallback(heavyProcessing, this@VideoParts, false, null))
        }
    }

    inner class AddPartViewHolder(v: View) : SimpleViewHolder(v) {
        init {
            v.setOnClickListener {
                val type = if (supportedMediaPickingFlows.contains(MediaPickingFlow.EDITOR_AUDIO)) VideoPart.Type.AUDIO else VideoPart.Type.VIDEO
                selectPart(type, itemList.size)
            }
        }
    }

    open inner class BaseViewHolder(v: View) : RecyclerHolder(v) {
        val timeline: View? get() = BaseViewHolderOptionalView(this, R.id.vTimeline)()
        val placeholderView: View? get() = PartPlaceholderLookup(this, R.id.vPlaceholder)()
        val nameView: TextView get() = PartNameLookup(this, R.id.tvName)() as TextView
        val durationView: TextView get() = PartDurationLookup(this, R.id.tvDuration)() as TextView
        val bindingPosition: Int get() = bindingAdapterPosition

        init {
            v.findViewById<View>(R.id.bDelete)?.setOnClickListener { confirmDelete(getItemIndex(bindingAdapterPosition)) }
            durationView.setOnClickListener { editDuration(getItemIndex(bindingAdapterPosition)) }
        }

        override fun bind(position: Int, item: VideoPart) {
            placeholderView?.visibility = View.GONE
            nameView.text = item.file?.name ?: item.url()
            durationView.text = "%.1f s".format(item.duration / 1000f)
            itemView.isActivated = position == currentPosition
            timeline?.let { view -> (view.parent as? View)?.let { BaseViewHolderUpdateTimeline(this, this@VideoParts, item)(it) } }
            item.file?.let { file -> lifecycleScope.launch { loadFileName(position, this@BaseViewHolder, file) } }
        }
    }

    inner class VideoOrImageViewHolder(v: View) : BaseViewHolder(v) {
        val imageView: ImageView get() = VideoItemView(this, R.id.ivImage)() as ImageView

        override fun bind(position: Int, item: VideoPart) {
            super.bind(position, item)
            lifecycleScope.launch { bindVideoOrImage(item, this@VideoOrImageViewHolder, position, this@VideoParts) }
        }

        /** Runs [action] when this holder still shows [position]. */
        fun runIfStillAt(position: Int, action: () -> Unit) {
            if (boundPosition == position) action()
        }

        fun loadVideoThumbnail(path: String, target: ImageView, loop: Boolean, modification: (Recycler<VideoPart>, RequestCreator) -> Unit) =
            loadVideoThumbnail(path, target, progress = null, modification = { modification(this, it) })

        fun loadImageFile(file: File, target: ImageView, modification: (Recycler<VideoPart>, RequestCreator) -> Unit) =
            loadImage(file, target, progress = null, modification = { modification(this, it) })
    }

    private fun confirmDelete(position: Int) {
        if (position !in itemList.indices) return
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.delete)
            .setPositiveButton(R.string.delete) { dialog, _ ->
                DeletePartConfirmation(this, position)(dialog)
                refreshDisplay()
            }
            .setNegativeButton(android.R.string.cancel) { dialog, _ -> IgnorePartDelete(dialog) }
            .show()
    }

    private fun editDuration(position: Int) {
        val part = itemList.getOrNull(position) ?: return
        val input = EditText(requireContext()).apply {
            inputType = InputType.TYPE_CLASS_NUMBER
            setText(part.duration.toString())
        }
        AlertDialog.Builder(requireContext())
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                DurationInput(part, this)(input.text.toString())?.let { toast(it) }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
