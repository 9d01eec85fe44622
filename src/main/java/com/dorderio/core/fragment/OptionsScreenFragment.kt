/*
 * Serves as the base for option-list screens built on RecyclerScreenFragment. Subclasses supply
 * the items and click handling, while the base sets the layout, turns off
 * doInitialRefreshFromNetwork and binds every row through BaseViewHolder. BaseViewHolder sets each
 * row's icon, tint, title and content description from the item. ItemViewHolder instead hands rows
 * to update.
 */
package com.dorderio.core.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dorderio.core.R
import com.dorderio.core.base.iconColorActive
import com.dorderio.core.base.iconColorInactive
import com.dorderio.core.base.resolveColor
import com.dorderio.core.util.setImageRes
import com.dorderio.core.util.setImageTint
import com.dorderio.core.util.setTextRes
import kotlin.LazyThreadSafetyMode

abstract class OptionsScreenFragment<T : FragmentDescribable> : RecyclerScreenFragment<T>() {

    override val doInitialRefreshFromNetwork: Boolean = false

    /**
     * Read on every access, so the layout follows whatever hasRefreshButton returns at that
     * moment.
     */
    override val layoutId: Int
        get() = if (hasRefreshButton) R.layout.fragment_list_with_refresh_button else R.layout.fragment_static_list

    override fun getItemLayoutId(viewType: Int): Int = R.layout.item_option

    abstract override fun onItemClick(view: View, position: Int)

    abstract override fun getItems(): List<T>

    override fun onCreateViewHolder(v: View, viewType: Int): RecyclerHolder = BaseViewHolder(v)

    /**
     * A null result leaves the tint alone, 0 clears it, and any other attribute is resolved to a
     * color.
     */
    open fun getItemIcon(position: Int, item: T): Int? = R.attr.iconActive

    override fun onRefresh() {
        refresh()
    }

    open inner class BaseViewHolder(v: View) : RecyclerHolder(v) {
        /**
         * The lookup runs once, on first bind, with no locking. A missing view or a non-ImageView
         * yields null, and the icon is then skipped.
         */
        private val icon: Lazy<ImageView?> = lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<View>(R.id.ivIcon) as? ImageView }
        private val iconView: ImageView? get() = icon.value
        private val title: Lazy<TextView?> = lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<View>(R.id.tvTitle) as? TextView }
        private val titleView: TextView? get() = title.value

        override fun bind(position: Int, item: T) {
            iconView?.run {
                // 0 clears the tint, the active/inactive attributes map to the theme's icon colors
                getItemIcon(position, item)?.let { ic -> setImageTint(if (ic == 0) 0 else if (ic == R.attr.iconActive) itemView.context.iconColorActive else if (ic == R.attr.iconInactive) itemView.context.iconColorInactive else resolveColor(ic)) }
                // A drawable wins over iconRes. If both are null, the view keeps whatever image it
                // showed before.
                item.icon?.let(::setImageDrawable) ?: item.iconRes?.let { iconRes -> setImageRes(iconRes) }
            }

            titleView?.run {
                // Literal title text wins over titleRes. If both are null, the earlier text stays.
                item.title?.let { setText(it) } ?: item.titleRes?.let { setTextRes(it) }
            }

            itemView.contentDescription = item.contentDescription
        }
    }

    /** A row without an option, such as a header: [update] shows it. */
    open inner class ItemViewHolder(v: View) : BaseViewHolder(v) {
        open fun update(position: Int) { }

        override fun bindRow(adapterPosition: Int) = update(adapterPosition)

        /** Runs [block] while this holder still shows the row at [position]. */
        fun runIfBound(position: Int, block: () -> Unit) {
            // Compares positions, so the block is skipped when, for example, it was queued for row
            // 3 but the holder now shows row 5.
            if (bindingAdapterPosition == position) block()
        }
    }
}
