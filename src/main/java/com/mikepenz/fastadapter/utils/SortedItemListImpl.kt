package com.mikepenz.fastadapter.utils

import com.mikepenz.fastadapter.GenericItem
import java.util.Comparator

/**
 * Class implementing a Sorted ItemList
 */
class SortedItemListImpl<Item : GenericItem> : DefaultItemListImpl<Item> {
    /**
     * A null comparator keeps insertion order. Otherwise every change re-sorts the whole list and
     * sends a full data-set notification.
     */
    private var c: Comparator<Item>?

    constructor(comparator: Comparator<Item>?) : super() {
        _items = ArrayList()
        c = comparator
    }

    constructor(comparator: Comparator<Item>?, items: MutableList<Item>) : super() {
        _items = items
        c = comparator
    }

    /**
     * Set new items to the list.
     *
     * @param items   List of `Item`
     * @param notify  If set to true, the adapter is notified of the change
     */
    override fun setNewList(items: List<Item>, notify: Boolean) {
        // Copies the items first so the in-place sort does not reorder the caller's list.
        _items = ArrayList(items)
        c?.let { _items.sortWith(it) }
        if (notify) fastAdapter?.notifyAdapterDataSetChanged()
    }

    override fun addAll(position: Int, items: List<Item>, preItemCount: Int) {
        // position is adapter-wide, and subtracting preItemCount gives the local index. The
        // re-sort may move the items away from it, so a ranged notification would be wrong.
        _items.addAll(position - preItemCount, items)
        c?.let { _items.sortWith(it) }
        fastAdapter?.notifyAdapterDataSetChanged()
    }

    override fun addAll(items: List<Item>, preItemCount: Int) {
        _items.addAll(items)
        c?.let { _items.sortWith(it) }
        fastAdapter?.notifyAdapterDataSetChanged()
    }

    /**
     * The comparator used to sort the items.
     */
    fun getComparator(): Comparator<Item>? = c

    /**
     * Set a custom comparator to sort the items.
     *
     * @param comparator The comparator use to sort the items.
     */
    fun withComparator(comparator: Comparator<Item>?): SortedItemListImpl<Item> {
        return withComparator(comparator, true)
    }

    /**
     * Set a custom comparator to sort the items.
     *
     * @param comparator The comparator use to sort the items.
     * @param sortNow    If `true` the items are sorted with new comparator.
     */
    fun withComparator(
        comparator: Comparator<Item>?,
        sortNow: Boolean
    ): SortedItemListImpl<Item> {
        this.c = comparator
        // With a null comparator the order is kept and nothing is notified. If sortNow is false,
        // sorting waits for the next change.
        if (this.c != null && sortNow) {
            _items.sortWith(this.c!!)
            fastAdapter?.notifyAdapterDataSetChanged()
        }
        return this
    }

    /**
     * Moves an existing item within the itemList.
     *
     * @param fromPosition  From position.
     * @param toPosition    To position.
     * @param preItemCount  The amount of items preceding the added items.
     */
    override fun move(fromPosition: Int, toPosition: Int, preItemCount: Int) {
        val fromIndex = fromPosition - preItemCount
        val item = _items[fromIndex]
        _items.removeAt(fromIndex)
        _items.add(toPosition - preItemCount, item)
        // With a comparator set, this re-sort can undo the move.
        c?.let { _items.sortWith(it) }
        fastAdapter?.notifyAdapterDataSetChanged()
    }
}
