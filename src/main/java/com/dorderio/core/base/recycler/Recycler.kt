package com.dorderio.core.base.recycler

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorderio.core.R
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.base.accentColor
import com.dorderio.core.base.dpToPx
import com.dorderio.core.util.intoWithTagCallback
import com.dorderio.core.util.loadFile
import com.dorderio.core.util.loadPath
import com.dorderio.core.util.loadResource
import com.dorderio.core.util.loadVideo
import com.dorderio.core.util.logException
import com.dorderio.core.util.picasso
import com.squareup.picasso.RequestCreator
import kotlinx.coroutines.CoroutineScope
import java.io.File

/**
 * A list of [items] shown in [recyclerView]: adapter positions are the item positions after [headerCount] header
 * rows; after the items come an optional loader row and [footerCount] footer rows.
 */
interface Recycler<T> {
    companion object {
        /** The view type of a footer row ([footerViewType]) and of the loader row, such as the next page's progress. */
        const val FOOTER_VIEW = -1

        /**
         * Runs a layout pass, logging instead of crashing on the inconsistencies a list changed during layout
         * causes.
         */
        fun runGuarded(block: () -> Unit) {
            try {
                block()
            } catch (e: IndexOutOfBoundsException) {
                logException(Log.WARN, e)
            }
        }

        fun runOnLayout(block: () -> Unit) = runGuarded(block)
    }

    val recyclerView: RecyclerView
    val fragment: Fragment?
    val contextActivity: Activity?
    val toolbarActivity: ToolbarActivity?
        get() = contextActivity as? ToolbarActivity
    val inflater: LayoutInflater
    val recyclerUiScope: CoroutineScope

    /** The items shown now. */
    val itemList: MutableList<T>

    /** The items to show, as the recycler gets them; by default the ones shown now. */
    fun getItems(): List<T> = itemList

    /** Shows [items] instead of the current ones. */
    fun setItems(items: Collection<T>?) {
        if (items !== itemList) {
            itemList.clear()
            items?.let { itemList.addAll(it) }
        }
        adapter?.notifyDataSetChanged()
    }

    val adapter: RecyclerView.Adapter<*>?
        get() = recyclerView.adapter
    val layoutManager: RecyclerView.LayoutManager?
        get() = recyclerView.layoutManager
    val spanCount: Int
        get() = 1
    val spanSizeLookup: GridLayoutManager.SpanSizeLookup?
        get() = (layoutManager as? GridLayoutManager)?.spanSizeLookup
    val smoothScroller: RecyclerView.SmoothScroller

    /** True once the recycler's views are gone. */
    fun isDestroyed(): Boolean

    val headerCount: Int
        get() = 0
    val footerCount: Int
        get() = 0
    /** True while a loader row follows the items. */
    val hasLoader: Boolean
        get() = false
    val loaderViewType: Int
        get() = FOOTER_VIEW
    /** The view type of the header row at [position]; -3 is left to rows that can't be resolved, -4 and below to empty rows. */
    fun headerViewType(position: Int): Int = -2
    fun footerViewType(position: Int): Int = FOOTER_VIEW
    fun getItemViewType(position: Int): Int = 0
    val allowNullItems: Boolean
        get() = false

    /** The item position of [adapterPosition]: negative for headers, -1 also for the loader. */
    fun getItemIndex(adapterPosition: Int): Int {
        val index = adapterPosition - headerCount
        return if (hasLoader && index == itemList.size) -1 else if (hasLoader && index > itemList.size) index - 1 else index
    }

    fun toItemPosition(adapterPosition: Int): Int = getItemIndex(adapterPosition)
    fun toDataPosition(adapterPosition: Int): Int = getItemIndex(adapterPosition)
    fun getRealPosition(adapterPosition: Int): Int = getItemIndex(adapterPosition)
    fun toAdapterPosition(itemPosition: Int): Int = itemPosition + headerCount

    /** True when the item at [position] spans all columns. */
    fun isFullSpan(position: Int): Boolean = false
    /** True when the item at [position] only holds its place until it is loaded. */
    fun isPlaceholder(position: Int): Boolean = false
    /** True when the item at [position] starts a new row, leaving the rest of the previous row empty. */
    fun startsNewRow(position: Int): Boolean = isSectionStart(position)

    val topNoSectionOffset: Int
        get() = 0
    fun isSectionStart(position: Int): Boolean = false
    /** The height of the title header above a section's first row, which [SectionHeaderOffsets] makes room for. */
    fun getSectionHeaderHeight(position: Int): Int = 48.dpToPx
    fun getSectionTitle(position: Int): String? = null
    /** The colour of the band behind the section title at [position]. */
    fun getColorForPosition(position: Int): Int = context.accentColor
    fun isItemSelected(position: Int): Boolean = false
    fun getCornerRadius(view: View): Float = 0f

    fun onItemClick(v: View, position: Int) { }
    fun onItemLongClick(v: View, position: Int) { }

    /** Told when a row (the item at [position]) starts being dragged. */
    fun onDragStarted(position: Int) { }

    /** The string resource shown without items, 0 to show [emptyText]. */
    val emptyTextRes: Int
        get() = R.string.no_results
    val emptyText: String?
        get() = null
    fun isEmpty(): Boolean = itemList.isEmpty()

    /** Tells the adapter of a change at the item [position]: that row alone when [animate], else the whole list. */
    private fun notifyItemChange(position: Int, animate: Boolean, notify: RecyclerView.Adapter<*>.(Int) -> Unit) {
        if (isDestroyed()) return
        val adapter = adapter ?: return
        if (animate) adapter.notify(toAdapterPosition(position)) else adapter.notifyDataSetChanged()
    }

    /** Inserts [item] at the item [position]. */
    fun addItem(position: Int, item: T, animate: Boolean = true) {
        val index = position.coerceIn(0, itemList.size)
        itemList.add(index, item)
        notifyItemChange(index, animate) { notifyItemInserted(it) }
    }

    /** Appends [item] to the items. */
    fun addItem(item: T) = addItem(itemList.size, item)

    /** Replaces the item at [position] by [item], giving the one replaced. */
    fun setItem(position: Int, item: T, animate: Boolean = true): T =
        itemList.set(position, item).also { notifyItemChange(position, animate) { notifyItemChanged(it) } }

    /** Removes the item at [position], giving it; null when there is none there. */
    fun removeItem(position: Int, animate: Boolean = true): T? {
        if (position !in itemList.indices) return null
        return itemList.removeAt(position).also { notifyItemChange(position, animate) { notifyItemRemoved(it) } }
    }

    /** Removes [item], giving it; null when it isn't shown. */
    fun removeItem(item: T, animate: Boolean = true): T? = removeItem(itemList.indexOf(item), animate)

    /** Shows the item at [position] anew. */
    fun updateItem(position: Int) {
        if (position in itemList.indices) notifyItemChange(position, true) { notifyItemChanged(it) }
    }

    /** Shows [item] anew, after applying [update] to it. */
    fun updateItem(item: T, update: (T.() -> Unit)? = null) {
        update?.invoke(item)
        updateItem(itemList.indexOf(item))
    }

    /** Shows the items to show ([getItems]) anew. */
    fun reloadItems() = setItems(getItems().toList())

    /** The items kept between refreshes, or null when the list keeps none. */
    fun getCache(): List<T>? = null

    /** Shows the kept items again, as after a refresh. */
    fun refreshFromCache() {
        getCache()?.let { setItems(it.toList()) }
    }

    fun onPause() { }
    fun onConfigurationChanged(newConfig: Configuration) {
        adapter?.notifyDataSetChanged()
    }
    fun onDestroyView()

    /** Stops loading an image into [target], so that a slower load doesn't replace what is shown now. */
    fun cancelImageLoad(target: ImageView) = picasso.cancelRequest(target)

    /** Loads the image of [request] into [target], hiding [progress] when done and calling [callback] on [caller]. */
    fun <C> loadRequest(
        request: RequestCreator, target: ImageView, progress: View?, tag: Any?, caller: C,
        modification: (Recycler<T>.(RequestCreator) -> Unit)?, callback: (C.(Boolean) -> Unit)?
    ) {
        if (isDestroyed())
            return
        progress?.visibility = View.VISIBLE
        request.tag(tag ?: recyclerView)
        modification?.invoke(this, request)
        request.intoWithTagCallback(target, caller) { success ->
            progress?.visibility = View.GONE
            callback?.invoke(this, success)
        }
    }

    fun <C> loadImage(
        uri: String?, target: ImageView, progress: View?, tag: Any?, caller: C,
        modification: (Recycler<T>.(RequestCreator) -> Unit)?, callback: (C.(Boolean) -> Unit)?
    ) = loadRequest(loadPath(uri), target, progress, tag, caller, modification, callback)

    fun <C> loadVideoThumbnail(
        path: String, target: ImageView, progress: View?, time: Long, tag: Any?, caller: C,
        modification: (Recycler<T>.(RequestCreator) -> Unit)?, callback: (C.(Boolean) -> Unit)?
    ) = loadRequest(loadVideo(path, time), target, progress, tag, caller, modification, callback)

    fun <C> loadFileImage(
        file: File?, target: ImageView, progress: View?, tag: Any?, caller: C,
        modification: (Recycler<T>.(RequestCreator) -> Unit)?, callback: (C.(Boolean) -> Unit)?
    ) = loadRequest(loadFile(file), target, progress, tag, caller, modification, callback)

    fun <C> loadResourceImage(
        resourceId: Int, target: ImageView, progress: View?, tag: Any?, caller: C,
        modification: (Recycler<T>.(RequestCreator) -> Unit)?, callback: (C.(Boolean) -> Unit)?
    ) = loadRequest(loadResource(resourceId), target, progress, tag, caller, modification, callback)
}

/** The items shown now. */
val <T> Recycler<T>.items: MutableList<T>
    get() = itemList

/** The context of the recycler: its activity, else its recycler view's. */
val Recycler<*>.context: Context?
    get() = contextActivity ?: recyclerView.context
