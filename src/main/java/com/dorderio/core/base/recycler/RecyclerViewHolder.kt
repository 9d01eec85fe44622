/*
 * Base RecyclerView holder that keeps a weak link to its owning Recycler and forwards binding,
 * clicks, image loads and layout waits to it. The adapter calls bindAt, which records the position
 * and then runs bindItem (which defaults to bind) followed by onBindItem. A click resolves
 * validItemPosition and hands that item position to the recycler's click handlers. Every image and
 * thumbnail overload passes its request to the recycler and does nothing once the recycler is
 * gone. clickInitial decides two things: whether clicks are registered, and whether positions are
 * checked against items only or also against header and footer rows.
 */
package com.dorderio.core.base.recycler

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dorderio.core.util.onLaidOut
import com.dorderio.core.util.onLaidOutWithin
import com.squareup.picasso.RequestCreator
import java.io.File
import java.lang.ref.WeakReference

/**
 * clickInitial returns holdsItem unless overridden, so passing false marks a holder for a row with
 * no item, such as a header. Such a holder gets no click listeners and its positions may fall in
 * the header or footer range.
 */
abstract class RecyclerViewHolder<T>(recycler: Recycler<T>?, v: View, private val holdsItem: Boolean = true) : RecyclerView.ViewHolder(v), View.OnClickListener, View.OnLongClickListener {

    /**
     * The reference is weak, so this holder does not keep the recycler alive. Every use reads it
     * through the recycler property, which returns null once the recycler has been collected.
     */
    private var recyclerReference = WeakReference<Recycler<T>>(recycler)

    /**
     * This is the inner list shown by this row, if there is one. forNestedRecycler runs its action
     * only while a value is set.
     */
    private var nestedRecycler: RecyclerContainer<*>? = null

    init {
        // clickInitial is open and runs during construction, before the fields of a subclass are
        // initialised, so an override must not depend on subclass state.
        if (clickInitial()) {
            v.setOnClickListener(this)
            v.setOnLongClickListener(this)
        }
    }

    /**
     * The default forwards to bind, so a subclass that overrides bindItem without calling super
     * skips bind.
     */
    open fun bindItem(position: Int, item: T) = bind(position, item)

    open fun bind(position: Int, item: T) { }

    /** The item position this holder is bound to, null before its first bind. */
    var boundPosition: Int? = null
        private set

    val isBound: Boolean
        get() = boundPosition != null

    /** Whether the holder shows its item as selected. */
    var selected = false

    /** Binds [item] at [position], as the adapter does. */
    fun bindAt(position: Int, item: T) {
        // The position is stored before the subclass hooks run, so bind code already sees isBound
        // as true and boundPosition as the new position.
        boundPosition = position
        bindItem(position, item)
        onBindItem(position, item)
    }

    /**
     * This hook runs after bindItem has returned, for work that needs the views already filled.
     */
    open fun onBindItem(position: Int, item: T) { }

    /** Shows the row at [adapterPosition] that holds no item, such as a header. */
    open fun bindRow(adapterPosition: Int) { }

    // Overloads without a caller pass this holder as the caller.
    fun <C: RecyclerViewHolder<T>> loadImage(uri: String?, target: ImageView, progress: View? = null,
                                             tag: Any? = null, caller: C,
                                             modification: (Recycler<T>.(RequestCreator)->Unit)? = null,
                                             callback: (C.(Boolean)->Unit)? = null) {
        // If the recycler is null or has been collected, nothing is loaded and the callback is
        // never called.
        recycler?.loadImage(uri, target, progress, tag, caller, modification, callback)
    }

    fun loadImage(uri: String?, target: ImageView, progress: View? = null, tag: Any? = null,
                  modification: (Recycler<T>.(RequestCreator)->Unit)? = null,
                  callback: (RecyclerViewHolder<T>.(Boolean)->Unit)? = null) =
        loadImage(uri, target, progress, tag, caller = this, modification = modification, callback = callback)

    /**
     * In these overloads modification is required, not optional, and the progress view is always
     * passed to the recycler as null.
     */
    fun <C: RecyclerViewHolder<T>> loadImage(uri: String?, target: ImageView, tag: Any? = null,
                                             caller: C, modification: Recycler<T>.(RequestCreator)->Unit,
                                             callback: (C.(Boolean)->Unit)? = null) {
        recycler?.loadImage(uri, target, null, tag, caller, modification, callback)
    }

    fun loadImage(uri: String?, target: ImageView, tag: Any? = null, modification: Recycler<T>.(RequestCreator)->Unit,
                  callback: (RecyclerViewHolder<T>.(Boolean) -> Unit)? = null) =
            loadImage(uri, target, tag, caller = this, modification, callback)




    /**
     * This variant has no progress parameter, so the recycler gets null for progress. time is
     * passed through unchanged and defaults to 0.
     */
    fun <C: RecyclerViewHolder<T>> loadVideoThumbnail(path: String, target: ImageView, time: Long = 0L, tag: Any? = null,
                                                      caller: C, modification: (Recycler<T>.(RequestCreator)->Unit)? = null,
                                                      callback: (C.(Boolean)->Unit)? = null) {
        recycler?.loadVideoThumbnail(path, target, null, time, tag, caller, modification, callback)
    }

    fun loadVideoThumbnail(path: String, target: ImageView, time: Long = 0L, tag: Any? = null,
                           modification: (Recycler<T>.(RequestCreator)->Unit)? = null,
                           callback: (RecyclerViewHolder<T>.(Boolean)->Unit)? = null) =
            loadVideoThumbnail(path, target, time, tag, caller = this, modification = modification, callback = callback)




    /**
     * This is the same thumbnail request, but with a progress view that is passed to the recycler.
     */
    fun <C: RecyclerViewHolder<T>> loadVideoThumbnail(path: String, target: ImageView, progress: View? = null, time: Long = 0L,
                                                      tag: Any? = null, caller: C, modification: (Recycler<T>.(RequestCreator)->Unit)? = null,
                                                      callback: (C.(Boolean)->Unit)? = null) {
        recycler?.loadVideoThumbnail(path, target, progress, time, tag, caller, modification, callback)
    }

    fun loadVideoThumbnail(path: String, target: ImageView, progress: View? = null, time: Long = 0L,
                           tag: Any? = null, modification: (Recycler<T>.(RequestCreator)->Unit)? = null,
                           callback: (RecyclerViewHolder<T>.(Boolean)->Unit)? = null) =
            loadVideoThumbnail(path, target, progress, time, tag, caller = this, modification = modification, callback = callback)




    /**
     * File sources go through loadFileImage, and a null file is handed on as it is.
     */
    fun <C: RecyclerViewHolder<T>> loadImage(file: File?, target: ImageView, progress: View? = null,
                                             tag: Any? = null, caller: C,
                                             modification: (Recycler<T>.(RequestCreator)->Unit)? = null,
                                             callback: (C.(Boolean)->Unit)? = null) {
        recycler?.loadFileImage(file, target, progress, tag, caller, modification, callback)
    }

    fun loadImage(file: File?, target: ImageView, progress: View? = null, tag: Any? = null,
                  modification: (Recycler<T>.(RequestCreator)->Unit)? = null,
                  callback: (RecyclerViewHolder<T>.(Boolean)->Unit)? = null) =
        loadImage(file, target, progress, tag, caller = this, modification = modification, callback = callback)

    fun <C: RecyclerViewHolder<T>> loadImage(file: File?, target: ImageView, tag: Any? = null,
                                             caller: C, modification: Recycler<T>.(RequestCreator)->Unit,
                                             callback: (C.(Boolean)->Unit)? = null) {
        recycler?.loadFileImage(file, target, null, tag, caller, modification, callback)
    }

    fun loadImage(file: File?, target: ImageView, tag: Any? = null,
                  modification: Recycler<T>.(RequestCreator)->Unit,
                  callback: (RecyclerViewHolder<T>.(Boolean) -> Unit)? = null) =
            loadImage(file, target, tag, caller = this, modification, callback)

    /**
     * Resource ids go through loadResourceImage, and the overloads follow the same pattern as the
     * String and File ones.
     */
    fun <C: RecyclerViewHolder<T>> loadImage(resourceId: Int, target: ImageView, progress: View? = null,
                                             tag: Any? = null, caller: C,
                                             modification: (Recycler<T>.(RequestCreator)->Unit)? = null,
                                             callback: (C.(Boolean)->Unit)? = null) {
        recycler?.loadResourceImage(resourceId, target, progress, tag, caller, modification, callback)
    }

    fun loadImage(resourceId: Int, target: ImageView, progress: View? = null,
                  tag: Any? = null, modification: (Recycler<T>.(RequestCreator)->Unit)? = null,
                  callback: (RecyclerViewHolder<T>.(Boolean)->Unit)? = null) =
            loadImage(resourceId, target, progress, tag, caller = this, modification = modification, callback = callback)

    fun <C: RecyclerViewHolder<T>> loadImage(resourceId: Int, target: ImageView,
                                             tag: Any? = null, caller: C,
                                             modification: Recycler<T>.(RequestCreator)->Unit,
                                             callback: (C.(Boolean)->Unit)? = null) {
        recycler?.loadResourceImage(resourceId, target, null, tag, caller, modification, callback)
    }

    fun loadImage(resourceId: Int, target: ImageView, tag: Any? = null,
                  modification: Recycler<T>.(RequestCreator)->Unit,
                  callback: (RecyclerViewHolder<T>.(Boolean)->Unit)? = null) =
            loadImage(resourceId, target, tag, caller = this, modification, callback)

    fun clearNestedRecycler() {
        nestedRecycler = null
    }

    fun setNestedRecycler(nestedRecycler: RecyclerContainer<*>) {
        this.nestedRecycler = nestedRecycler
    }

    /**
     * The action runs with the nested container as its receiver. It is skipped while none is set
     * or after clearNestedRecycler.
     */
    fun forNestedRecycler(action: RecyclerContainer<*>.() -> Unit) {
        nestedRecycler?.let(action)
    }

    open fun onPositionChanged(position: Int) { }

    // Calls onLayout after the recycler view is laid out, if this holder is still at the given position
    fun onLaidOut(position: Int = if (clickInitial()) itemPosition else adapterPosition, onLayout: ()->Unit) {
        // The default position is computed when this method is called, and the callback later
        // compares it with a fresh value. Example: a holder called at item position 3 that has
        // moved to position 4 by layout time does not run onLayout.
        recycler?.let { recycler ->
            if (!recycler.isDestroyed())
                recycler.recyclerView.onLaidOut(recycler.fragment) {
                    if (position == (if (clickInitial()) itemPosition else adapterPosition))
                        onLayout()
                }
        }
    }

    /**
     * The view's layout wait is scoped to this row's itemView and the recycler's fragment. Nothing
     * happens if the recycler is gone.
     */
    fun <V: View> V.setOnLayoutListener(onLayout: V.()->Unit) {
        recycler?.let {
            this.onLaidOutWithin(itemView, it.fragment, onLayout)
        }
    }

    var recycler: Recycler<T>?
        get() = recyclerReference.get()
        set(value) {
            recyclerReference = WeakReference(value)
        }

    /**
     * The result of handleClick is dropped, because onClick returns Unit.
     */
    override fun onClick(v: View) = handleClick(v, false).let { Unit }

    override fun onLongClick(v: View): Boolean {
        handleClick(v, true)
        // The long press is reported as handled even when no valid position was found and no
        // handler ran.
        return true
    }

    /**
     * When validItemPosition is null, the click is ignored and neither recycler handler is called.
     */
    private fun handleClick(v: View, longClick: Boolean) = validItemPosition?.let {
        if (longClick)
            recycler!!.onItemLongClick(v, it)
        else
            recycler!!.onItemClick(v, it)
    }

    open fun clickInitial(): Boolean = holdsItem

    /**
     * The position is read when the click happens, not when the listener is set, so it follows any
     * moves of the row.
     */
    protected fun View.setOnPositionClickListener(onClick: (position: Int) -> Unit) = setOnClickListener {
        validItemPosition?.let(onClick)
    }

    val itemPosition: Int
        get() {
            // NO_POSITION (-1) is returned as it is. Without a recycler, the raw adapter position
            // is returned with no mapping.
            var position = adapterPosition
            if (position > -1 && recycler != null)
                position = recycler!!.toItemPosition(position)
            return position
        }

    val validItemPosition: Int?
        get() {
            val position = adapterPosition
            // The adapter position must be within 0 until itemCount before it is mapped to an item
            // position.
            if (recycler?.adapter != null && -1 < position && position < recycler!!.adapter!!.itemCount) {
                val dataPosition = recycler!!.toItemPosition(position)
                // The view type is read from the holder that the RecyclerView currently associates
                // with this itemView.
                val viewHolder = recycler!!.recyclerView.getChildViewHolder(itemView)
                // holders with a view type below -4 never map to an item
                if (viewHolder == null || viewHolder.itemViewType > -4) {
                    // Example: with 2 headers, 5 items and 1 footer, a holder whose clickInitial
                    // is false accepts item positions from -2 through 5. A holder whose
                    // clickInitial is true accepts only 0 through 4.
                    val min = if (clickInitial()) 0 else -recycler!!.headerCount
                    val count = recycler!!.items.size + (if (!clickInitial()) recycler!!.footerCount else 0)
                    if (dataPosition < count && min <= dataPosition)
                        return dataPosition
                }
            }
            return null
        }

    open fun onAttached() { }

    open fun onRecycled() { }

    /**
     * By default the position and item are ignored and the no-argument onRecycled is called, so a
     * subclass may override either form.
     */
    open fun onRecycled(position: Int, item: T?) = onRecycled()

}
