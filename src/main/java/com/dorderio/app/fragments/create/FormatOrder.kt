/*
 * Builds the category list once from the repository, ordered by the saved category order, and
 * shows it flattened so that the selected category's formats follow it in their saved order.
 * Selecting, deselecting and removing change rootItems or selectedRoot, then reset the adapter
 * from flatten(). Check boxes flip the formats' flags, save all formats on the IO dispatcher and
 * set RESULT_OK on the activity. DragAndDrop only records where a drag began and ended; the
 * reorder is applied when the row is released.
 */
package com.dorderio.app.fragments.create

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.dorderio.app.Screen
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.dorderio.app.model.FormatCategory
import com.dorderio.app.model.FormatsRepository
import com.dorderio.app.model.LayoutFormat
import com.dorderio.app.model.SizeRepository
import com.dorderio.app.network.UserRepository
import com.dorderio.app.utilities.getCategoryOrder
import com.dorderio.app.utilities.getFormatOrder
import com.dorderio.core.base.putString
import com.dorderio.core.util.ioDispatcher
import com.dorderio.core.util.toJsonString
import com.dorderio.core.util.fromJson
import com.dorderio.wattpadcovers.R
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Orders and hides the format categories and their formats: roots are categories, leaves the formats of the
 * selected (expanded) category; rows are dragged to reorder, and the orders are kept in the user's preferences.
 */
class FormatOrder : HiltRecyclerFragment<FormatCategory>() {

    @Inject lateinit var formatsRepository: FormatsRepository
    @Inject lateinit var sizeRepository: SizeRepository
    @Inject lateinit var userRepository: UserRepository

    override val screen get() = Screen.FORMAT_ORDER

    val repository: FormatsRepository get() = formatsRepository

    /** The categories, each followed in [itemList] by its formats while it is selected. */
    val rootItems: MutableList<FormatCategory> = ArrayList()

    /**
     * The same list as rootItems, not a copy, so it reflects every reorder and removal.
     */
    val categories: List<FormatCategory> get() = rootItems

    val customFormats: List<LayoutFormat> get() = loadCustomFormats()

    /** The position of the expanded category, if any. */
    var selectedPosition: Int? = null
        private set

    private var pending: FormatCategory? = null

    private val dragAndDrop = DragAndDrop()

    override fun onCreateView(savedInstanceState: Bundle?) {
        super.onCreateView(savedInstanceState)
        ItemTouchHelper(dragAndDrop).attachToRecyclerView(recyclerView)
    }

    override fun getItems(): List<FormatCategory> {
        // Built only while empty, so later calls keep the user's reordering; it is filled again
        // from the repository only once every category has been removed.
        if (rootItems.isEmpty()) {
            val order = getCategoryOrder()
            // A category missing from the saved order sorts last (Int.MAX_VALUE). The comparator
            // sort is stable, so it decides first and the saved order only breaks its ties: with
            // saved ids [b, a], categories a and b that the comparator ties come out b, a.
            rootItems += repository.getFormats().mapNotNull(FormatOrderFilterByUnitLambda(true))
                .sortedBy { order.indexOf(it.id).let { i -> if (i < 0) Int.MAX_VALUE else i } }
                .sortedWith(TemplatesOverview.FORMAT_ORDER_COMPARATOR)
        }
        return flatten()
    }

    private fun flatten(): MutableList<FormatCategory> = ArrayList<FormatCategory>().apply {
        rootItems.forEachIndexed { index, root ->
            add(root)
            if (index == selectedRoot)
                // With rootItems [A, B, C] and selectedRoot 1 the list is [A, B, b1, b2, C];
                // selectedRoot -1 matches no index, leaving only the categories.
                addAll(root.formats.sortedWith(IndexComparator(getFormatOrder(root.id))))
        }
    }

    /**
     * Index into rootItems, unlike selectedPosition, which indexes the flattened list; -1 means
     * none is expanded.
     */
    private var selectedRoot: Int = -1

    override fun getItemViewType(position: Int): Int = if (itemList[position] is LayoutFormat) 1 else 0

    override fun getItemLayoutId(viewType: Int) =
        if (viewType == 0) R.layout.item_format_order_root else R.layout.item_format_order_leaf

    override fun createViewHolder(v: View, viewType: Int): RecyclerViewHolder<FormatCategory> =
        if (viewType == 0) RootViewHolder(v) else LeafViewHolder(v)

    fun selectPosition(position: Int) {
        selectedRoot = rootItems.indexOf(itemList[position])
        // The root's index in the list rebuilt around it, which differs from position when an
        // earlier category was expanded: from [A, a1, a2, B], tapping B at 3 gives selectedRoot 1
        // and selectedPosition 1.
        selectedPosition = flatten().indexOf(rootItems[selectedRoot])
        setItems(flatten())
    }

    fun deselectPosition(position: Int) {
        selectedRoot = -1
        selectedPosition = null
        setItems(flatten())
    }

    /** Removes the item at [position] from the list; null when there is none. */
    fun remove(position: Int): FormatCategory? {
        val item = itemList.getOrNull(position) ?: return null
        // Only a category leaves rootItems; if that puts selectedRoot past the end, the expansion
        // is dropped.
        if (rootItems.remove(item) && selectedRoot >= rootItems.size)
            selectedRoot = -1
        if (item is LayoutFormat)
            deleteCustomFormat(item)
        setItems(flatten())
        return item
    }

    private fun deleteCustomFormat(format: LayoutFormat) {
        // The custom category's list is replaced by a copy without the format rather than changed
        // in place.
        rootItems.find { it.id == "CUSTOM_FORMATS" }?.let { it.formats = it.formats - format }
    }

    fun setPending(category: FormatCategory?) {
        pending = category
    }

    fun resultOk() = Activity.RESULT_OK

    inner class RootViewHolder(v: View) : RecyclerViewHolder<FormatCategory>(this@FormatOrder, v) {
        private val tvName: TextView by lazy(LazyThreadSafetyMode.NONE) { FormatRootNameLookup(this, R.id.tvName)() as TextView }
        private val cbEnabled: CheckBox? by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById(R.id.cbEnabled) }

        override fun bind(position: Int, item: FormatCategory) {
            tvName.text = item.title
            itemView.setOnClickListener { FormatOrderRootClick(this@FormatOrder)(position) }
            // The old listener is removed first, so setting the state while binding neither flips
            // formats nor saves them.
            cbEnabled?.setOnCheckedChangeListener(null)
            cbEnabled?.isChecked = item.formats.none(FormatOrderRootViewHolderCheckedChange(true))
            cbEnabled?.setOnCheckedChangeListener { _, checked ->
                item.formats.filter(FormatOrderRootViewHolderCheckedChange(checked)).forEach { it.isEnabled = checked }
                lifecycleScope.launch(ioDispatcher) { repository.saveFormats() }
                // RESULT_OK tells the opener something changed; Create reloads its tabs when
                // request 6001 returns it.
                activity?.setResult(resultOk())
            }
        }
    }

    inner class LeafViewHolder(v: View) : RecyclerViewHolder<FormatCategory>(this@FormatOrder, v) {
        private val tvName: TextView by lazy(LazyThreadSafetyMode.NONE) { FormatLeafNameLookup(this, R.id.tvName)() as TextView }
        private val cbEnabled: CheckBox? by lazy(LazyThreadSafetyMode.NONE) { FormatLeafEnabledLookup(this, R.id.cbEnabled)() as CheckBox? }
        private val bRemove: View? by lazy(LazyThreadSafetyMode.NONE) { FormatOrderLeafViewHolderBindOptional(this, R.id.bRemove)() }

        override fun bind(position: Int, item: FormatCategory) {
            val format = item as LayoutFormat
            tvName.text = format.title().ifEmpty { format.defaultTitle() }
            cbEnabled?.setOnCheckedChangeListener(null)
            cbEnabled?.isChecked = !FormatOrderInitCheckBoxLambda(true)(format)
            cbEnabled?.setOnCheckedChangeListener { _, checked ->
                format.isSelected = checked
                format.isEnabled = checked
                lifecycleScope.launch(ioDispatcher) { repository.saveFormats() }
                activity?.setResult(resultOk())
            }
            // Only the user's own formats can be removed.
            bRemove?.visibility = if (format.category?.id == "CUSTOM_FORMATS") View.VISIBLE else View.GONE
            // The bound position is captured here, so the click removes the row that was at that
            // position at bind time.
            bRemove?.setOnClickListener { FormatOrderRemoveClick(this@FormatOrder)(position) }
        }
    }

    /** Drags rows within their category, or categories among themselves, and saves the new order on drop. */
    inner class DragAndDrop : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
        /** True when the dragged row is a category, false when it is a format of the selected category. */
        var customFormatsSelected = false
        /**
         * First and last positions of the drag in progress; -1 when no drag is pending. from is
         * set only by the first move, to by every move.
         */
        private var from = -1
        private var to = -1

        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            val a = viewHolder.bindingAdapterPosition
            val b = target.bindingAdapterPosition
            // Rows move only among rows of their own kind.
            if ((itemList[a] is LayoutFormat) != (itemList[b] is LayoutFormat)) return false
            if (from < 0) from = a
            to = b
            customFormatsSelected = itemList[a] !is LayoutFormat
            // Only the shown rows move; itemList keeps its order until clearView applies the whole
            // move.
            recyclerView.adapter?.notifyItemMoved(a, b)
            return true
        }

        /**
         * No swipe direction is enabled, so this never runs.
         */
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) { }

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            val itemPosition = from
            val targetItemPosition = to
            from = -1
            to = -1
            if (itemPosition < 0 || targetItemPosition < 0 || itemPosition == targetItemPosition) return
            val rootItemPosition = selectedPosition ?: -1
            // With no category expanded, the first category stands in.
            val rootItem = rootItems.getOrNull(selectedRoot) ?: rootItems[0]
            val callback = FormatOrderDragAndDropClearViewCallback(this@FormatOrder)
            lifecycleScope.launch {
                try {
                    if (customFormatsSelected)
                        // Arguments are evaluated left to right, so the target index is read
                        // before removal: in [A, B, C], dragging A from 0 to 2 looks up C at 2,
                        // removes A, then inserts at 2, giving [B, C, A].
                        rootItems.add(rootItems.indexOf(itemList[targetItemPosition]), rootItems.removeAt(rootItems.indexOf(itemList[itemPosition])))
                    clearViewUpdate(this@FormatOrder, targetItemPosition, itemPosition, rootItemPosition, rootItem)
                    // The callback gets null after a completed update, or the exception that
                    // stopped it.
                    callback(null)
                } catch (e: Exception) {
                    callback(e)
                }
                // The list is rebuilt whether or not the update failed, so the rows match
                // rootItems again.
                setItems(flatten())
            }
        }
    }
}
